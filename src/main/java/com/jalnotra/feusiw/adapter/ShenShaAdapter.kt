/*
 * Renders one SeniorShenShaModel as a title plus one styled text. Each column gets a line that
 * starts with its 干支 and then lists its names, and every name carries its own ClickableSpan.
 */
package com.jalnotra.feusiw.adapter

import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.dialog.HtmlParaphraseDialog
import com.jalnotra.feusiw.entity.SeniorShenShaModel
import com.jalnotra.feusiw.util.SpanUtils
import com.yewsu.fhebdi.vjfn.R

/** One 神煞 section: a line "干支: names" for each column; a tap on a name opens its paraphrase. */
class ShenShaAdapter : CheckableAdapter<SeniorShenShaModel, BaseViewHolder>(R.layout.item_senior_shen_sha) {
    override fun convert(holder: BaseViewHolder, item: SeniorShenShaModel) {
        holder.setText(R.id.tvTitle, item.title)
        val span = SpanUtils()
        // A line break goes before every entry but the first, so no blank line leads or trails.
        item.list.forEachIndexed { index, child ->
            if (index > 0) span.appendLine()
            span.append(child.tianGanDiZhi)
            child.shenShaVoList.forEach { shenSha ->
                span.append(" ")
                span.append(shenSha.shenShaName).setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        HtmlParaphraseDialog(context, shenSha.shenShaName, shenSha.shenShaParaphrase).show()
                    }

                    // Not calling super drops the default link colour and underline, so the name
                    // is drawn in plain red.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(context, R.color.red_D33C42)
                    }
                })
            }
        }
        holder.getView<TextView>(R.id.tvContent).apply {
            text = span.create()
            // LinkMovementMethod is what routes taps to the ClickableSpans; without it the names
            // cannot be tapped.
            movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight hides the tint that would otherwise flash behind a tapped
            // span.
            highlightColor = Color.TRANSPARENT
        }
    }
}
