/*
 * Shows the login progress dialog, which starts with a loading line and then switches to the
 * player's avatar, nick and a change-account link. The nested task builds it for a session's
 * dialog queue. Closing through dismiss, including after a change-account click, always ends by
 * calling onDismissed.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.fallback.core.dialog.listener.UnionDialogListener
import com.hihonor.gamecenter.fallback.core.interfaces.ChangeAccountCallback
import com.hihonor.gamecenter.fallback.core.picasso.ImageLoader
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil

/**
 * The login dialog: the loading text, then the player's avatar and name with a change-account link.
 */
class UnionDialog(context: Context, private val check: () -> Boolean, private val onDismissed: () -> Unit) : BaseDialog(context) {
    private val loading: TextView
    private val user: View
    private val avatar: ImageView
    private val nick: TextView
    private val changeAccount: TextView

    init {
        val ctx = getContext()
        // The layout and each view id are looked up by resource name through ResourceUtil, with
        // the R constant passed alongside.
        setContentView(ResourceUtil.getLayoutId(ctx, "gcjoint_sdk_dialog_union", R.layout.gcjoint_sdk_dialog_union))
        loading = findViewById(ResourceUtil.getIdId(ctx, "tv_loading", R.id.tv_loading))
        user = findViewById(ResourceUtil.getIdId(ctx, "ll_user", R.id.ll_user))
        avatar = findViewById(ResourceUtil.getIdId(ctx, "iv_avatar", R.id.iv_avatar))
        nick = findViewById(ResourceUtil.getIdId(ctx, "tv_nick", R.id.tv_nick))
        changeAccount = findViewById(ResourceUtil.getIdId(ctx, "tv_change_account", R.id.tv_change_account))
        // The back key and outside touches can't close it; it closes only through dismiss or
        // dismissImmediately.
        setCancelable(false)
    }

    /** Held back when the helper's check says so (true): loading once the welcome is over. */
    override fun show() {
        // When check returns true, the dialog is closed at once instead of being put on screen.
        if (check()) dismissImmediately() else super.show()
    }

    fun setLoadingText(text: String, icon: Int?) {
        loading.text = text
        loading.visibility = View.VISIBLE
        // The loading and user rows exclude each other: this method and showUserInfo each show one
        // row and hide the other.
        user.visibility = View.GONE
    }

    fun showUserInfo(nickName: String?, avatarUrl: String?, listener: UnionDialogListener, callback: ChangeAccountCallback) {
        loading.visibility = View.GONE
        user.visibility = View.VISIBLE
        nick.text = nickName
        // A null or failing avatar URL leaves the default image in place.
        ImageLoader.with(context).load(context, avatarUrl).placeholder(ImageLoader.DEFAULT_IMAGE)
            .error(ImageLoader.DEFAULT_IMAGE).into(avatar)
        changeAccount.setOnClickListener {
            callback.onChangeAccountClick()
            // The callback runs before dismiss, so onDismissed is called after it.
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Runs on every dismiss, after the window has been closed.
        onDismissed()
    }

    class UnionDialogTask(
        session: Session,
        private val check: () -> Boolean,
        private val onDismissed: () -> Unit,
        initBlock: () -> Unit
    ) : DialogTask<UnionDialog>(session, 0, initBlock) {
        /**
         * Throws when the task has no context at the time it creates the dialog.
         */
        override fun newDialog() = UnionDialog(getContext()!!, check, onDismissed)
    }
}
