/*
 * Shows a full-screen how-to-order video in the user's language using the YouTube player library.
 * onCreate injects dependencies, records a page-view event with the selected location and asks the
 * player view to initialize with an API key. The library then calls back onInitializationSuccess
 * or onInitializationFailure on this activity. On success a video id is picked from the country
 * config by language, falling back to English. A recoverable failure shows a dialog whose result
 * returns through onActivityResult and retries initialization.
 */
package com.telvinor.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.telvinor.android.Dataset;
import com.telvinor.android.R;
import com.telvinor.android.TakeawayApplication;
import com.telvinor.android.analytics.CurrentAddress;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.analytics.consts.AnalyticsConst;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.config.country.Country;
import com.telvinor.android.repositories.enums.Language;

import java.util.Map;

import javax.inject.Inject;

public class YoutubePlayerActivity extends YouTubeBaseActivity
    implements YouTubePlayer.OnInitializedListener {

  /**
   * Request code given to the recovery dialog; onActivityResult matches it to tell a recovery
   * return from other results.
   */
  private static final int RECOVERY_DIALOG_REQUEST = 1;

  @Inject
  protected ConfigRepository configRepository;

  @Inject
  protected Dataset dataset;

  @Inject
  protected TrackingManager trackingManager;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.youtube_player);

    // Injection must run before the tracking call below, which reads the injected dataset and
    // trackingManager fields.
    TakeawayApplication.getOrderFlowComponent().inject(this);

    trackingManager.trackYoutubePlayerPage(
        AnalyticsConst.INSTANCE.getEVENT_SHOW_YOUTUBE_PLAYER(),
        new CurrentAddress(
            dataset.getSelectedLatitude(),
            dataset.getSelectedLongitude(),
            dataset.getCurrentCity(),
            dataset.getCurrentPostcode()));

    YouTubePlayer.Provider youTubePlayerProvider = getYouTubePlayerProvider();
    // Initialization is asynchronous; because this activity is passed as the listener, the result
    // arrives in one of the two listener callbacks below.
    youTubePlayerProvider.initialize(getString(R.string.google_services_api_key), this);
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

    if (requestCode == RECOVERY_DIALOG_REQUEST) {
      // Retry initialization if user performed a recovery action
      YouTubePlayer.Provider youTubePlayerProvider = getYouTubePlayerProvider();
      youTubePlayerProvider.initialize(getString(R.string.google_services_api_key), this);
    }
  }

  @Override
  public void onInitializationSuccess(
      YouTubePlayer.Provider provider,
      YouTubePlayer player,
      boolean wasRestored) {

    Country country = configRepository.getCountry().getValue();

    // When the player was restored, no video is loaded here, so the restored player keeps its
    // state. Nothing loads either when no country or video map is configured.
    if (!wasRestored &&
        country != null &&
        country.getHowToOrderVideos() != null) {

      Map<String, String> videoMap = country.getHowToOrderVideos().getMap();
      String userLanguage = configRepository.getCurrentLanguage().getIso();
      String videoUrl = "";

      // Example: with language iso "de" and a map holding only "en", the English entry is used.
      // With neither key present, videoUrl stays empty.
      if (videoMap.containsKey(userLanguage)) {
        //find language with user setting
        videoUrl = videoMap.get(userLanguage);

      } else if (videoMap.containsKey(Language.EN.getIso())) {
        //use english as fallback if user setting is not in map
        videoUrl = videoMap.get(Language.EN.getIso());
      }

      // This empty-string check keeps the player idle when no language matched.
      if (videoUrl.length() > 0) {
        player.loadVideo(videoUrl);
        player.setFullscreen(true);
      }
    }
  }

  @Override
  public void onInitializationFailure(
      YouTubePlayer.Provider provider,
      YouTubeInitializationResult error) {

    if (error.isUserRecoverableError()) {
      // Shows the library's own recovery dialog; its outcome comes back to onActivityResult with
      // RECOVERY_DIALOG_REQUEST.
      error.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();

    } else {
      String errorMessage = "Error: %s";
      Toast.makeText(this, String.format(errorMessage, error.toString()), Toast.LENGTH_LONG)
        .show();
    }
  }

  /**
   * Looks up the player view from the layout set in onCreate, so it finds nothing if called before
   * setContentView.
   */
  protected YouTubePlayer.Provider getYouTubePlayerProvider() {

    return (YouTubePlayerView) findViewById(R.id.youtube_view);
  }
}
