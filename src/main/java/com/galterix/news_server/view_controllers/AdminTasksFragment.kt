/*
 * Shows an admin screen with two buttons and passes each click to a request method on the host
 * activity, which must be an ActivityAdmin. onCreateView inflates the layout, and then
 * onViewCreated finds both buttons and attaches their listeners. The fragment keeps no request
 * state of its own.
 */
package com.galterix.news_server.view_controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galterix.news_server.R
import com.google.android.material.button.MaterialButton

class AdminTasksFragment: Fragment() {

    /**
     * Both buttons are assigned in onViewCreated, so reading either one before that throws because
     * they are lateinit.
     */
    private lateinit var mNewsPaperParserModeChangeRequestButton: MaterialButton
    private lateinit var mArticleUploaderStatusChangeRequestButton: MaterialButton

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_admin_tasks, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mNewsPaperParserModeChangeRequestButton = view.findViewById(R.id.np_parser_mode_change_request_button)
        mArticleUploaderStatusChangeRequestButton = view.findViewById(R.id.article_uploader_status_change_request_button)

        mNewsPaperParserModeChangeRequestButton.setOnClickListener(
            object : View.OnClickListener {
                // activity!! throws if the fragment is detached when the click is handled, and the
                // cast throws if the host is any activity other than ActivityAdmin.
                override fun onClick(view: View?) {
                    (activity!! as ActivityAdmin).requestParserModeChange()
                }
            }
        )
        mArticleUploaderStatusChangeRequestButton.setOnClickListener(
            object : View.OnClickListener {
                // The same host requirements apply here as for the parser-mode button.
                override fun onClick(view: View?) {
                    (activity!! as ActivityAdmin).requestArticleUploaderStatusChange()
                }
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
