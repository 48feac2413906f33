/*
 * Registers the network state and builds a five-item bottom navigation whose item ids are their
 * list indices. The navigation stays hidden while an io-thread task initialises storage, refreshes
 * settings when needed, loads search keywords and sets up messaging subscriptions. If that task
 * succeeds, the activity-scoped ArticleViewModel is created, the navigation appears and the home
 * screen opens. If it fails, a dialog shows and no screen opens. Screens call back through
 * navigateTo, setNavigationVisible, launchSignInActivity and the wait-window callbacks. A
 * successful sign-in loads the user's favourites and page subscriptions before running the
 * caller's action.
 */
package com.galterix.news_server.view_controllers

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.contract.DataServiceProvider
import app.exception.EmptyDataException
import app.exception.NotReadyException
import app.facade.ArticleSearcher
import app.facade.StorageFacade
import app.image.NoNetworkDialogHelper
import app.viewmodel.ArticleViewModel
import com.galterix.news_server.R
import com.galterix.news_server.fcm.NewsServerFirebaseMessagingService
import com.galterix.news_server.utils.AppLogger
import com.galterix.news_server.utils.DisplayUtils
import com.galterix.news_server.view_controllers.listeners.ErrorActionListener
import com.galterix.news_server.view_controllers.listeners.NavigationHost
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The start activity. The data services, settings, search keywords and topic subscriptions are
 * set up off the main thread before any screen (and so any repository) is built.
 */
class ActivityMain : BackCallbackActivity(), NavigationHost, SignInLauncher, ErrorActionListener {

    private val disposables = CompositeDisposable()
    private lateinit var navigation: BottomNavigationView
    private var signInAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Init runs before anything can ask NoNetworkDialogHelper.state, which reports not ready
        // until it has been given a context.
        NoNetworkDialogHelper.state.init(this)
        setContentView(R.layout.activity_main)
        navigation = findViewById(R.id.main_navigation)
        // Each item's id and order are its index in NAVIGATION_TITLES, which is what createScreen
        // matches. For example, "Saved" gets id 3, equal to SAVED.
        NAVIGATION_TITLES.forEachIndexed { index, title -> navigation.menu.add(Menu.NONE, index, index, title) }
        // Kept hidden until initialisation ends, so no screen can be picked before storage is
        // ready.
        navigation.visibility = View.GONE
        navigation.setOnNavigationItemSelectedListener {
            navigateTo(createScreen(it.itemId))
            // Returning true marks the tapped item as selected.
            true
        }
        // The four steps run in this order on one io thread. A throw in any of them skips the rest
        // and goes to the error branch.
        disposables.add(Completable.fromAction {
            StorageFacade.ensureInitialized()
            StorageFacade.createSettingsRepository(this).refreshIfNeeded(this)
            ArticleSearcher.refreshSearchKeyWords(this)
            NewsServerFirebaseMessagingService.initSubscriptions(this)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Creates the ArticleViewModel in this activity's scope before any screen exists,
                // so screens that ask the activity for it get this instance.
                ViewModelProviders.of(this).get(ArticleViewModel::class.java)
                navigation.visibility = View.VISIBLE
                navigateTo(createScreen(HOME))
            }, {
                AppLogger.log(this, "Initialisation failed: ${it::class.java.simpleName} ${it.message}")
                // These two exceptions get the no-network dialog and anything else gets the
                // generic error dialog. The navigation stays hidden in both cases.
                if (it is NotReadyException || it is EmptyDataException) {
                    NoNetworkDialogHelper.showDialog(this)
                } else {
                    DisplayUtils.showErrorDialog(this)
                }
            }))
    }

    /**
     * Ids 0 to 4 come from the navigation items. HOME and any other id fall to the else branch and
     * give HomeFragment.
     */
    private fun createScreen(itemId: Int): Fragment = when (itemId) {
        TOPICS -> NewsCategoriesFragment()
        FAVOURITES -> FavouritesFragment()
        SAVED -> SavedArticlesFragment()
        SEARCH -> SearchFragment()
        else -> HomeFragment()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // ADMIN is 100, apart from the navigation ids 0 to 4.
        menu.add(Menu.NONE, ADMIN, Menu.NONE, "Admin")
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ADMIN) {
            startActivity(Intent(this, ActivityAdmin::class.java))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun navigateTo(fragment: Fragment, addToBackstack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.main_fragment_holder, fragment)
        // Without a back stack entry the replaced screen is dropped, so Back does not return to
        // it.
        if (addToBackstack) {
            transaction.addToBackStack(null)
        }
        transaction.commit()
    }

    override fun setNavigationVisible(visible: Boolean) {
        navigation.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun launchSignInActivity(action: () -> Unit) {
        // Kept until the sign-in result arrives, and a later launch replaces any pending action.
        signInAction = action
        startActivityForResult(DataServiceProvider.getUserSettingsService().getSignInIntent(), SIGN_IN_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and a cancelled or failed sign-in do nothing and leave signInAction
        // as it was.
        if (requestCode != SIGN_IN_REQUEST || resultCode != RESULT_OK) {
            return
        }
        // The action is taken and cleared first, so it runs at most once per successful sign-in.
        // With none pending, an empty action is used.
        val action = signInAction ?: {}
        signInAction = null
        disposables.add(Completable.fromAction {
            // Favourites are stored locally before the page subscriptions are made. If either step
            // throws, the error dialog shows and the action does not run.
            StorageFacade.getFavouriteStore(this).loadUserFavourites()
            NewsServerFirebaseMessagingService.subscribeFavouritePages(this)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ action.invoke() }, { DisplayUtils.showErrorDialog(this) }))
    }

    // The wait window covers the screen while work started from a screen runs (onRefresh) and
    // goes away when it ends (onRetry).
    override fun onRefresh() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_wait_window_holder, WaitForWorkCompletionFragment())
            .commit()
    }

    override fun onRetry() {
        supportFragmentManager.findFragmentById(R.id.main_wait_window_holder)?.let {
            supportFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    override fun onDestroy() {
        // Disposing drops pending results, so their callbacks never touch a destroyed activity.
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        private const val HOME = 0
        private const val TOPICS = 1
        private const val FAVOURITES = 2
        private const val SAVED = 3
        private const val SEARCH = 4
        private const val ADMIN = 100
        private const val SIGN_IN_REQUEST = 1
        private val NAVIGATION_TITLES = listOf("Home", "Topics", "Favourites", "Saved", "Search")
    }
}
