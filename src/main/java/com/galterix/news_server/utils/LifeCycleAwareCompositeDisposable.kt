package com.galterix.news_server.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.image.DebugLog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer

/**
 * Composite disposable that disposes its contents when the observed lifecycle stops or is destroyed.
 */
class LifeCycleAwareCompositeDisposable private constructor() :
        DefaultLifecycleObserver, Disposable, DisposableContainer {

    private val disposables = CompositeDisposable()

    /**
     * Always reports false, even after the inner container has been disposed.
     */
    override fun isDisposed() = false

    override fun dispose() {
        disposables.dispose()
    }

    /**
     * A null disposable is ignored and reported with false. Any non-null one is handed to the
     * inner container and reported with true.
     */
    override fun add(disposable: Disposable?): Boolean {
        if (disposable != null) {
            disposables.add(disposable)
            return true
        }
        return false
    }

    override fun remove(disposable: Disposable?): Boolean {
        if (disposable != null) {
            disposables.remove(disposable)
            return true
        }
        return false
    }

    override fun delete(disposable: Disposable?): Boolean {
        if (disposable != null) {
            disposables.delete(disposable)
            return true
        }
        return false
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    /**
     * Disposes on stop as well as on destroy, so subscriptions do not outlive a stopped screen.
     * On stop the container stays usable for the work of the screen's next start.
     */
    override fun onStop(owner: LifecycleOwner) {
        DebugLog.log("Disposing", LifeCycleAwareCompositeDisposable::class.java)
        disposables.clear()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        DebugLog.log("Disposing", LifeCycleAwareCompositeDisposable::class.java)
        disposables.dispose()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    companion object factory {
        /**
         * The constructor is private, so every instance is registered as an observer of the
         * owner's lifecycle from the start.
         */
        fun create(owner: LifecycleOwner): LifeCycleAwareCompositeDisposable {
            return LifeCycleAwareCompositeDisposable().apply {
                owner.lifecycle.addObserver(this)
            }
        }
    }
}
