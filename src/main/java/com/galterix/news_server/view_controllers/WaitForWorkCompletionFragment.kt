/*
 * Shows a waiting layout while work finishes. Giving wait_window a click listener that does
 * nothing makes it consume taps, so touches on it do not reach views placed beneath the fragment.
 */
package com.galterix.news_server.view_controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.galterix.news_server.R

class WaitForWorkCompletionFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wait_for_work_completion, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<LinearLayout>(R.id.wait_window).setOnClickListener(NoOpClickListener)
    }


    /**
     * A single shared instance is enough, since it holds no state.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            //NoOperation
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
