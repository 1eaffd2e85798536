package com.galvonex.im.chat.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.adapter.data.ContentHolder;

import image.ImageLoader;

/**
 * A message drawn as a card (im_msg_card): title, summary, an optional picture and a footer naming
 * what kind of card it is. The card views are looked up inside the view handed in, so a holder can
 * sit on the card itself or on a layout that includes it.
 */
public class CardMsgHolder extends ContentHolder {
    public final View card;
    protected final TextView title;
    protected final TextView summary;
    protected final ImageView icon;
    protected final TextView footer;

    public CardMsgHolder(View itemView) {
        super(itemView);
        card = itemView.findViewById(R.id.im_msg_card);
        title = itemView.findViewById(R.id.im_msg_card_title);
        summary = itemView.findViewById(R.id.im_msg_card_summary);
        icon = itemView.findViewById(R.id.im_msg_card_icon);
        footer = itemView.findViewById(R.id.im_msg_card_footer);
    }

    public static View inflateCard(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.im_msg_card, parent, false);
    }

    /** Empty parts are hidden; the picture is a url (loaded) or, when it is empty, the resource (0 for none). */
    public void show(CharSequence titleText, CharSequence summaryText, String iconUrl, int iconRes, CharSequence footerText) {
        setOrHide(title, titleText);
        setOrHide(summary, summaryText);
        setOrHide(footer, footerText);
        if (icon != null) {
            if (!TextUtils.isEmpty(iconUrl)) {
                icon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(itemView.getContext(), iconUrl, icon, 0);
            } else if (iconRes != 0) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(iconRes);
            } else {
                icon.setVisibility(View.GONE);
            }
        }
    }

    /** The view a tap on the message lands on. */
    public View clickTarget() {
        return card != null ? card : itemView;
    }

    private static void setOrHide(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }
}
