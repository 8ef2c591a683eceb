/*
 * Binds a general message search hit to a list row. The sender's display name is the title, and
 * the matched content, with its key ranges tinted green, is the description. The sender's portrait
 * is loaded by Glide, and the row also shows the message creation time. Both the search info and
 * the user come from the wrapper's VESearchMsgInfo. Tapping the row passes the search result info
 * to the base holder's click listener if one is set.
 */
package com.bytedance.im.app.search.viewHolder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.im.app.search.R;
import com.bytedance.im.app.search.model.VESearchMsgInfo;
import com.bytedance.im.app.search.model.VESearchMsgWrapper;
import com.bytedance.im.core.api.model.BIMMessage;
import com.bytedance.im.search.api.model.BIMSearchDetail;
import com.bytedance.im.search.api.model.BIMSearchMsgInfo;
import com.bytedance.im.search.api.model.BIMSearchPosition;
import com.bytedance.im.ui.api.BIMUIUser;
import com.bytedance.im.ui.utils.BIMUINameUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class VESearchMsgViewHolder extends VESearchViewHolder<VESearchMsgWrapper> {

    private ImageView imageView;
    private TextView title;
    private TextView des;
    private TextView time;

    public VESearchMsgViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_conversation_user_img);
        title = itemView.findViewById(R.id.tv_title);
        des = itemView.findViewById(R.id.tv_desc);
        time = itemView.findViewById(R.id.tv_time);
    }

    @Override
    public void bind(VESearchMsgWrapper data) {
        super.bind(data);
        VESearchMsgInfo searchMsgInfo = data.getInfo();
        BIMUIUser user = searchMsgInfo.getUser();
        BIMSearchMsgInfo info = searchMsgInfo.getSearchMsgInfo();
        BIMMessage message = info.getMessage();
        BIMSearchDetail searchDetail = info.getSearchDetail();
        String key = searchDetail.getSearchKey();
        List<BIMSearchPosition> positions = searchDetail.getKeyPositions();
        String desString = searchDetail.getSearchContent();
        SpannableString spannableString = new SpannableString(desString);
        // Each position must lie within the search content, not the full message text, since
        // setSpan rejects ranges outside the string.
        for (BIMSearchPosition position : positions) {
            spannableString.setSpan(new ForegroundColorSpan(Color.GREEN), position.getStart(), position.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        des.setText(spannableString);
        String senderName = BIMUINameUtils.getShowName(user);
        title.setText(senderName);
        // The default user icon shows while loading and also when the load fails, so a recycled
        // row does not keep the previous sender's portrait while the new one loads.
        Glide.with(imageView.getContext()).load(user.getPortraitUrl())
                .placeholder(R.drawable.icon_recommend_user_default)
                .error(R.drawable.icon_recommend_user_default)
                .into(imageView);
        // Time is formatted in the device's default time zone; the US locale only fixes digit and
        // symbol conventions.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String lastMsgTime = sdf.format(message.getCreatedTime());
        time.setText(lastMsgTime);

        itemView.setOnClickListener(v -> {
            if(onSearchMsgClickListener != null) {
                onSearchMsgClickListener.onSearchMsgClick(info);
            }
        });

    }
}
