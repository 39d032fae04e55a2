/*
 * Hosts a map screen by reading MapArguments from the launching intent, passing them to a
 * MapViewModel and to a map fragment placed in the R.id.map container, then binding the view
 * model's LiveData to the title, a location card and a distance row. Subclasses supply the
 * factory, and pressing the toolbar's home button closes the screen.
 */
package com.telvinor.android.map

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.ui.widget.TakeawayTextView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

abstract class MapActivity : AppCompatActivity(), CoroutineScope {

    override val coroutineContext: CoroutineContext get() = Dispatchers.Default

    /**
     * Must be assigned before onCreate reaches the view model, because the lazy view model below
     * is built from this factory on first access.
     */
    abstract var viewModelFactory: ViewModelProvider.Factory
    private val viewModel: MapViewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(MapViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_map)

        setSupportActionBar(findViewById<Toolbar>(R.id.mapToolbar))

        // The intent is expected to carry a MapArguments under the "arguments" key, and it is read
        // at once for showUpButton.
        val mapArguments = intent.getParcelableExtra<MapArguments>("arguments")
        viewModel.init(mapArguments)

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            // Shows an up arrow or a close icon, but both end in finish() through
            // onOptionsItemSelected.
            setHomeAsUpIndicator(if (mapArguments.showUpButton) R.drawable.ic_action_up_white else R.drawable.ic_action_close_white)
        }

        val transaction = supportFragmentManager.beginTransaction()
        // Replacing rather than adding keeps one map fragment in the container.
        transaction.replace(R.id.map, MapFragmentImpl().newInstance(viewModelFactory, mapArguments, this@MapActivity))
        transaction.commit()

        viewModel.activityTitle.observe(this, Observer { title = it })

        // Each emitted card overwrites all three text fields together.
        viewModel.locationCard.observe(this, Observer {
            findViewById<TakeawayTextView>(R.id.name).text = it.name
            findViewById<TakeawayTextView>(R.id.street).text = it.street
            findViewById<TakeawayTextView>(R.id.postcode).text = it.postcode
        })

        viewModel.route.observe(this, Observer {
            findViewById<TakeawayTextView>(R.id.distanceText).text = it.distance
        })

        // Without an origin there is no route, so the distance row is hidden
        viewModel.destinationOnlyPosition.observe(this, Observer {
            findViewById<LinearLayout>(R.id.distanceLayout).visibility = View.GONE
        })
    }

    /**
     * Consumes only the home item and passes every other item to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onDestroy() {
        super.onDestroy()
        TakeawayLog.log("Map Module (Activity): onDestroy")
    }
}
