/*
 * Renders a list of voice and alarm messages as chat rows, each row built in getView from one
 * VoiceMsgDetail. Sender code 1 puts the message on the left as a voice clip, a grouped voice
 * summary or formatted text. Sender code 2 puts it on the right with a timestamp and an avatar
 * fetched by imageId. Callers drive display state through setters: edit mode shows selection
 * ticks, setSelectedPosition with setPlaying starts or stops the clip animation of one row, and
 * updateReadFlag marks a clip read. Tapping the clip area opens a share popup, and tapping a tick
 * reports the requested selection to the OnSelectListener.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.command.codec.AlarmMessageFormatter;
import com.valrevan.immediateposition.command.codec.AudioLinkBuilder;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.data.entity.command.VoiceMsgDetail;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.net.image.CircleTransformation;
import com.valrevan.immediateposition.ui.widget.pop.VoiceSharePop;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VoiceDetailAdapter extends BaseAdapter {

    /**
     * Used for inflation, strings and colors; showSharePop also casts it to FragmentActivity, so
     * the share popup needs an activity context.
     */
    private Context context;
    /**
     * Held by reference, not copied, so getDetails exposes the same list and caller edits appear
     * after the next notifyDataSetChanged.
     */
    private List<VoiceMsgDetail> details;
    /**
     * Animation of the selected row's voice icon, reassigned whenever that row is bound;
     * playRunnable starts whatever this field holds when it runs.
     */
    private AnimationDrawable animationDrawable;
    private boolean playing = false;
    /**
     * -1 matches no position, so no row animates until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private boolean editMode = false;
    private boolean showTime = false;
    private String imageId;
    private OnSelectListener listener;

    /**
     * Views of the row most recently built by getView; every call overwrites them, so they are
     * only meaningful inside that call.
     */
    private TextView timeTv;
    private LinearLayout leftLayout, groupLayout;
    private TextView leftTextTv, groupTitleTv, groupBodyTv, groupCountTv;
    private View unreadDot;
    private LinearLayout voiceLayout;
    private ImageView voiceIconIv, selectIv;
    private LinearLayout rightLayout;
    private ImageView rightIconIv, rightImageIv;
    private TextView rightTextTv;
    private Handler handler = new Handler();
    /**
     * Posted through handler.postDelayed in getView rather than run directly; it reads
     * animationDrawable at run time, not at post time.
     */
    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            animationDrawable.start();
        }
    };

    public VoiceDetailAdapter(Context context, List<VoiceMsgDetail> details) {
        this.context = context;
        this.details = details;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public List<VoiceMsgDetail> getDetails() {
        return details;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated every time, with no parent, so a row
        // never carries visibility or listeners left over from another item.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_voice_detail, null);
        timeTv = convertView.findViewById(R.id.timeTv);
        leftLayout = convertView.findViewById(R.id.leftLayout);
        leftTextTv = convertView.findViewById(R.id.leftTextTv);
        voiceIconIv = convertView.findViewById(R.id.voiceIconIv);
        unreadDot = convertView.findViewById(R.id.unreadDot);
        voiceLayout = convertView.findViewById(R.id.voiceLayout);
        groupLayout = convertView.findViewById(R.id.groupLayout);
        groupTitleTv = convertView.findViewById(R.id.groupTitleTv);
        groupBodyTv = convertView.findViewById(R.id.groupBodyTv);
        groupCountTv = convertView.findViewById(R.id.groupCountTv);
        rightLayout = convertView.findViewById(R.id.rightLayout);
        rightIconIv = convertView.findViewById(R.id.rightIconIv);
        rightTextTv = convertView.findViewById(R.id.rightTextTv);
        rightImageIv = convertView.findViewById(R.id.rightImageIv);
        selectIv = convertView.findViewById(R.id.selectIv);

        VoiceMsgDetail voiceMsgDetail = details.get(position);

        if (editMode) {
            selectIv.setVisibility(View.VISIBLE);
            if (voiceMsgDetail.isSelected())
                selectIv.setImageResource(R.drawable.ic_selected);
            else
                selectIv.setImageResource(R.drawable.ic_unselected);
        } else {
            selectIv.setVisibility(View.GONE);
        }
        // The listener gets the inverse of the current flag; the adapter does not change
        // isSelected itself, so the caller must update the item and refresh.
        selectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !ClickGuard.isFastClick()) {
                    listener.onItemSelected(position, !details.get(position).isSelected());
                }
            }
        });
        // The click is set on every row, but this code only makes voiceLayout visible for a read
        // clip with a URL.
        voiceLayout.setOnClickListener(view -> showSharePop(voiceMsgDetail, view));
        // Sender 1 rows start with the time hidden; only a voice clip with showTime set shows its
        // recTime.
        if (voiceMsgDetail.getSender() == 1) {
            timeTv.setVisibility(View.GONE);
            leftLayout.setVisibility(View.VISIBLE);
            groupLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);

            if (voiceMsgDetail.isVoiceFile()) {
                leftTextTv.setVisibility(View.GONE);
                voiceIconIv.setVisibility(View.VISIBLE);
                voiceIconIv.setImageResource(R.drawable.ic_voice_play_2);
                if (showTime) {
                    timeTv.setVisibility(View.VISIBLE);
                    timeTv.setText(DateTimeUtils.convertToLocalString("yyyy-MM-dd HH:mm:ss",
                            voiceMsgDetail.getRecTime()));
                }
            } else if (voiceMsgDetail.getVoiceType() == 1 && voiceMsgDetail.getMsgType() == 4) {
                // A grouped voice notice (voiceType 1 with msgType 4) replaces the left bubble
                // with a summary card.
                leftLayout.setVisibility(View.GONE);
                groupLayout.setVisibility(View.VISIBLE);
                groupTitleTv.setText(context.getString(R.string.voice));
                String count = String.valueOf(voiceMsgDetail.getVoiceCount());
                String originStr = context.getString(R.string.there_are_voice_per);
                // indexStart is where the %s placeholder sits in the template, so the span covers
                // exactly the substituted digits; for example, a count of 12 colors two characters
                // starting there. The template must contain %s, or indexStart is -1 and setSpan
                // rejects it.
                int indexStart = originStr.indexOf("%s");
                String resultStr = originStr.replace("%s", count);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(resultStr);
                spannableStringBuilder.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.blue_main)),
                        indexStart,
                        indexStart + count.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                );
                groupCountTv.setText(spannableStringBuilder);
                String tempStr = voiceMsgDetail.getMachineName() + "：" + context.getString(R.string.voice_file);
                StringBuilder builder = new StringBuilder();
                builder.append("");
                // The body repeats the name and label line at most three times: a voiceCount of 5
                // gives 3 lines, 2 gives 2, and 0 leaves it empty; newlines go only between lines.
                int max = voiceMsgDetail.getVoiceCount() >= 3 ? 3 : voiceMsgDetail.getVoiceCount();
                for (int i = 0; i < max; i++) {
                    builder.append(tempStr);
                    if (i + 1 != max)
                        builder.append("\n");
                }
                groupBodyTv.setText(builder);
            } else {
                // Any other sender 1 message is shown as text built by AlarmMessageFormatter from
                // the message fields.
                leftTextTv.setText(AlarmMessageFormatter.formatMessage(
                        voiceMsgDetail.getMsg(),
                        voiceMsgDetail.getVoiceType(),
                        voiceMsgDetail.getMsgType(),
                        voiceMsgDetail.getState(),
                        voiceMsgDetail.getMachineName(),
                        context
                ));
            }
            // An unread item shows the dot. Only a read voice clip with a non-empty URL makes
            // voiceLayout, the tappable share area, visible here.
            if (voiceMsgDetail.getReadFlag() == 0)
                unreadDot.setVisibility(View.VISIBLE);
            else if (voiceMsgDetail.isVoiceFile())
                if (voiceMsgDetail.getUrl() != null && !TextUtils.isEmpty(voiceMsgDetail.getUrl()))
                    voiceLayout.setVisibility(View.VISIBLE);
        } else if (voiceMsgDetail.getSender() == 2) {
            // Sender 2 rows show createTime unless the check below hides it again.
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(
                    DateTimeUtils.convertToLocalString(
                            "yyyy-MM-dd HH:mm:ss",
                            voiceMsgDetail.getCreateTime()
                    )
            );
            leftLayout.setVisibility(View.GONE);
            groupLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
            rightTextTv.setText(AlarmMessageFormatter.formatMessage(
                    voiceMsgDetail.getMsg(),
                    voiceMsgDetail.getVoiceType(),
                    voiceMsgDetail.getMsgType(),
                    voiceMsgDetail.getState(),
                    voiceMsgDetail.getMachineName(),
                    context
            ));
            // imageId comes from setImageId, which does not refresh the list, so it should be set
            // before rows are bound; the token is read on every bind.
            Picasso.with(context).load(com.valrevan.immediateposition.api.ApiUrls.getInstance().getBaseUrl() + "image/getImage.do?token=" +
                    AddressResolver.getToken() + "&imageId=" + imageId)
                    .placeholder(R.mipmap.logo)
                    .transform(new CircleTransformation(0))
                    .error(R.mipmap.logo)
                    .into(rightImageIv);
            // msgType 7, or msgType 4 with state 4, swaps the timestamp for the right-hand icon.
            if (voiceMsgDetail.getMsgType() == 7 ||
                    (voiceMsgDetail.getMsgType() == 4 && voiceMsgDetail.getState() == 4)) {
                timeTv.setVisibility(View.GONE);
                rightIconIv.setVisibility(View.VISIBLE);
            }
        }
        // Only the selected row touches the animation. While playing, the start is posted 100 ms
        // later; otherwise the animation stops and the icon becomes ic_voice_play_1. The cast
        // requires the icon drawable to be an AnimationDrawable.
        if (position == selectedPosition) {
            animationDrawable = (AnimationDrawable) voiceIconIv.getDrawable();
            if (animationDrawable != null) {
                if (playing) {
                    handler.postDelayed(playRunnable, 100);
                } else {
                    animationDrawable.stop();
                    voiceIconIv.setImageResource(R.drawable.ic_voice_play_1);
                }
            }
        }
        return convertView;
    }

    /**
     * Builds the audio link from the message, its recTime and its URL, then shows the share popup
     * at the bottom of the activity window; it does nothing if context is null.
     */
    private void showSharePop(@NonNull VoiceMsgDetail msg, View view) {
        if (context != null) {
            String url = AudioLinkBuilder.buildAudioUrl(msg, msg.getRecTime(), msg.getUrl());
            VoiceSharePop voiceSharePop = new VoiceSharePop((FragmentActivity) context, url, msg.getMachineName());
            voiceSharePop.showAtLocation(((FragmentActivity) context).getWindow().getDecorView(),
                    Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Sets the flag on the first voice-clip item whose voiceId equals voiceId; a matching item
     * that is not a clip is skipped and the search goes on. The list is redrawn even when nothing
     * matched, but not when it is null or empty.
     */
    public void updateReadFlag(String voiceId, int readFlag) {
        if (details != null && details.size() > 0) {
            for (int i = 0; i < details.size(); i++) {
                if (details.get(i).getVoiceId() != null && details.get(i).getVoiceId().equals(voiceId)) {
                    if (details.get(i).isVoiceFile()) {
                        details.get(i).setReadFlag(readFlag);
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onItemSelected(int position, boolean isSelected);
    }

    /**
     * Flips edit mode and redraws, so every row shows or hides its tick.
     */
    public void toggleEditMode() {
        editMode = !editMode;
        notifyDataSetChanged();
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    /**
     * Redraws so the selected row's animation picks up the new state.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Unlike the other setters it does not refresh; the value applies only to rows bound
     * afterwards.
     */
    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }
}
