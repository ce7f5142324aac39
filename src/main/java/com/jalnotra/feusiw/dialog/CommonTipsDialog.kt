/*
 * Base for two-button tips. bind lays out the content, sets the texts, wires each button and
 * returns the dialog, so show() can follow the call. Subclasses and showDialog all go through
 * bind.
 */
package com.jalnotra.feusiw.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.yewsu.fhebdi.vjfn.R

/** A tip with a left and a right button; each button closes the dialog, then runs its action. */
open class CommonTipsDialog(context: Context) : Dialog(context) {
    interface TipListener {
        fun doLeftEvent(dialog: CommonTipsDialog)
        fun doRightEvent(dialog: CommonTipsDialog)
    }

    fun bind(
        tips: String, leftText: String, rightText: String, onLeft: () -> Unit, onRight: () -> Unit,
        rightTextColor: Int = R.color.white, rightDrawableId: Int = R.drawable.shape_red_right_bottom_solid8
    ) = apply {
        // requestWindowFeature must come before setContentView, so bind is meant to run once,
        // before show.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_common_tips)
        findViewById<TextView>(R.id.tvTips).text = tips
        findViewById<TextView>(R.id.tvLeft).apply {
            text = leftText
            // dismiss runs first, so an action may open another dialog.
            setOnClickListener { dismiss(); onLeft() }
        }
        findViewById<TextView>(R.id.tvRight).apply {
            text = rightText
            setTextColor(ContextCompat.getColor(context, rightTextColor))
            setBackgroundResource(rightDrawableId)
            setOnClickListener { dismiss(); onRight() }
        }
    }

    companion object {
        fun showDialog(
            context: Context, tips: String, leftText: String, rightText: String, rightTextColor: Int,
            listener: TipListener, rightDrawableId: Int
        ) {
            CommonTipsDialog(context).run {
                // Inside run, this is the new dialog, and that is what the listener receives.
                bind(tips, leftText, rightText, { listener.doLeftEvent(this) }, { listener.doRightEvent(this) },
                    rightTextColor, rightDrawableId).show()
            }
        }
    }
}
