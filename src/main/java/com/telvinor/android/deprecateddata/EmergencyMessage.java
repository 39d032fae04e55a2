/*
 * Holds an emergency or forced-update message in app form. The copying constructor takes the exit
 * flag and download link as they are, and merges each translation set of the service message into
 * its own map, skipping sets that are null. The no-argument constructor starts with three empty
 * maps for the setters to fill. Getters and setters pass the maps by reference in both directions,
 * so this object and its callers share them.
 */
package com.telvinor.android.deprecateddata;

import com.telvinor.android.repositories.config.country.LocalizedTranslations;

import java.util.HashMap;
import java.util.Map;

/**
 * An emergency or forced-update message. Titles, messages and button texts are keyed by language
 * ISO code and are never null; a language without text is simply missing from its map.
 */
public class EmergencyMessage {
    private boolean emergencyExit;
    private String downloadLink;
    private Map<String, String> titles = new HashMap<>();
    private Map<String, String> messages = new HashMap<>();
    private Map<String, String> buttons = new HashMap<>();

    public EmergencyMessage() {
    }

    /**
     * The parameter type is fully qualified because this class has the same simple name as the
     * service model.
     */
    public EmergencyMessage(com.telvinor.android.repositories.service.EmergencyMessage message) {
        this.emergencyExit = message.isEmergencyExit();
        this.downloadLink = message.getDownloadLink();
        putTranslations(titles, message.getTitles());
        putTranslations(messages, message.getMessages());
        putTranslations(buttons, message.getButtons());
    }

    /**
     * putAll copies the entries, so later changes to the service model's map are not seen here; a
     * null set leaves this map empty.
     */
    private static void putTranslations(Map<String, String> map, LocalizedTranslations translations) {
        if (translations != null) {
            map.putAll(translations.getMap());
        }
    }

    public boolean isEmergencyExit() {
        return emergencyExit;
    }

    public void setEmergencyExit(boolean emergencyExit) {
        this.emergencyExit = emergencyExit;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    /**
     * Returns the live map, so a caller that changes it changes this message; the setters below
     * likewise store the given map itself.
     */
    public Map<String, String> getTitles() {
        return titles;
    }

    public void setTitles(Map<String, String> titles) {
        this.titles = titles;
    }

    public Map<String, String> getMessages() {
        return messages;
    }

    public void setMessages(Map<String, String> messages) {
        this.messages = messages;
    }

    public Map<String, String> getButtons() {
        return buttons;
    }

    public void setButtons(Map<String, String> buttons) {
        this.buttons = buttons;
    }
}
