/*
 * Displays friends and groups sorted by first letter, with a letter header on the first row of
 * each letter group. getView binds each row and picks the header by comparing the row's position
 * with the first position of its section. The avatar is a fixed drawable, a platform icon, a
 * loaded user avatar or a group head, depending on the friend's id and flags. The check box
 * follows the friend's check flag and is visible only in check mode. Tapping a user avatar opens
 * the profile screen and tapping a group head opens the group screen, and both pass the id under
 * the key "userId".
 */
package com.sk.weichat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.sk.weichat.R;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.helper.ImageLoaderHelper;
import com.sk.weichat.sortlist.SortModel;
import com.sk.weichat.ui.base.CurrentUserHelper;
import com.sk.weichat.ui.message.multi.RoomInfoActivity;
import com.sk.weichat.ui.other.BasicInfoActivity;
import com.sk.weichat.util.ClickUtil;
import com.sk.weichat.util.ThemeUtil;
import com.sk.weichat.util.ViewHolderUtil;
import com.sk.weichat.view.HeadView;

import java.util.List;

/**
 * Section numbers are the char codes of each row's upper-cased first letter. The list must be
 * grouped by first letter for the headers to appear once per letter.
 */
public class FriendSortAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    /**
     * The rows in display order. Despite the name, each entry is one friend, not one section.
     */
    private List<SortModel<Friend>> sections;
    /**
     * Once enabled it stays on for the adapter's lifetime, and its only effect is to show the
     * check boxes.
     */
    private boolean checkMode;

    public FriendSortAdapter(Context context, List<SortModel<Friend>> friendList) {
        this.context = context;
        this.sections = friendList;
    }

    /**
     * Replaces the list reference and redraws, so the caller should pass a list that is already
     * grouped by letter.
     */
    public void setSections(List<SortModel<Friend>> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    public void enableCheckMode() {
        checkMode = true;
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_sort_friend, parent, false);
        }
        TextView caTitle = ViewHolderUtil.get(convertView, R.id.catagory_title);
        View friendBg = ViewHolderUtil.get(convertView, R.id.v_friend_bg);
        ImageView imgIcon = ViewHolderUtil.get(convertView, R.id.avatar_img_divices);
        ImageView imgAvatar = ViewHolderUtil.get(convertView, R.id.avatar_img);
        HeadView headView = ViewHolderUtil.get(convertView, R.id.avatar_imgS);
        TextView tvNickName = ViewHolderUtil.get(convertView, R.id.nick_name_tv);

        // if the row is the first instance of the catagory
        int section = getSectionForPosition(position);

        // Example: rows "Amy", "anna" and "Bob" have sections 65, 65 and 66. getPositionForSection
        // returns 0 for 65 and 2 for 66, so rows 0 and 2 get headers and row 1 shows the plain
        // background.
        if (position == getPositionForSection(section)) {
            caTitle.setVisibility(View.VISIBLE);
            friendBg.setVisibility(View.GONE);
            caTitle.setText(sections.get(position).getFirstLetter());
        } else {
            caTitle.setVisibility(View.GONE);
            friendBg.setVisibility(View.VISIBLE);
        }
        final Friend chatItem = sections.get(position).getBean();

        // 设置头像
        // Only device rows show the platform icon, so a recycled row hides it first.
        imgIcon.setVisibility(View.GONE);
        // Flag 0 takes the single-user branch, and any other value is drawn with the group
        // HeadView instead of the avatar image.
        if (chatItem.getRoomFlag() == 0) {
            imgAvatar.setVisibility(View.VISIBLE);
            headView.setVisibility(View.GONE);
            // These two fixed ids get bundled drawables instead of a loaded avatar.
            if (chatItem.getUserId().equals("10000")) {
                imgAvatar.setImageResource(R.drawable.im_notice);
            } else if (chatItem.getUserId().equals("10001")) {
                imgAvatar.setImageResource(R.drawable.im_new_friends);
            } else {
                // Device rows use the user id as a platform key to pick one of five icons, and the
                // avatar image is hidden.
                if (chatItem.getIsDevice() == 1) {
                    imgAvatar.setVisibility(View.GONE);
                    imgIcon.setVisibility(View.VISIBLE);
                    if ("android".equals(chatItem.getUserId())) {
                        imgIcon.setImageResource(R.mipmap.my_android_icon);
                    } else if ("ios".equals(chatItem.getUserId())) {
                        imgIcon.setImageResource(R.mipmap.my_iphone_icon);
                    } else if ("mac".equals(chatItem.getUserId())) {
                        imgIcon.setImageResource(R.mipmap.my_mac_computer_icon);
                    } else if ("web".equals(chatItem.getUserId())) {
                        imgIcon.setImageResource(R.mipmap.my_web_icon);
                    } else if ("pc".equals(chatItem.getUserId())) {
                        imgIcon.setImageResource(R.mipmap.my_windows_icon);
                    }
                } else {
                    imgAvatar.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.getInstance().displayAvatar(chatItem.getUserId(), imgAvatar, true);
                }
            }
        } else {
            imgAvatar.setVisibility(View.GONE);
            headView.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance().displayRoomAvatar(CurrentUserHelper.getSelf(context).getUserId(), chatItem, headView);
        }

        tvNickName.setText(TextUtils.isEmpty(chatItem.getRemarkName()) ? chatItem.getNickName() : chatItem.getRemarkName());

        // Set again on every bind so that a recycled row opens the friend it now shows, not the
        // one it showed before.
        imgAvatar.setOnClickListener(v -> onFriendClick(chatItem, v));
        headView.setOnClickListener(v -> onRoomClick(chatItem, v));

        CheckBox checkBox = ViewHolderUtil.get(convertView, R.id.cb_instant);

        // No listener is attached here, so the box only mirrors chatItem.isCheck(). Changing the
        // selection means changing that flag and redrawing.
        checkBox.setVisibility(checkMode ? View.VISIBLE : View.GONE);
        if (chatItem.isCheck()) {
            checkBox.setChecked(true);
            Drawable drawable = DrawableCompat.wrap(context.getResources().getDrawable(R.drawable.sel_check_wx2));
            DrawableCompat.setTintList(drawable, ThemeUtil.getInstance(context).getThemeColorList());
            checkBox.setButtonDrawable(drawable);
        } else {
            checkBox.setChecked(false);
            checkBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.sel_nor_wx2));
        }

        return convertView;
    }

    private void onFriendClick(Friend chatItem, View view) {
        // Drops a tap that ClickUtil does not accept as a normal click. onRoomClick has no such
        // check.
        if (!ClickUtil.isNormalClick(view)) {
            return;
        }
        if (chatItem.getRoomFlag() == 0) {
            // The two fixed ids and device rows open nothing.
            if (!(chatItem.getUserId().equals("10000") || chatItem.getUserId().equals("10001") || chatItem.getIsDevice() == 1)) {
                Intent i = new Intent(context, BasicInfoActivity.class);
                i.putExtra("userId", chatItem.getUserId());
                context.startActivity(i);
            }
        } else {
            // 跳到群主页
            Intent intent = new Intent(context, RoomInfoActivity.class);
            intent.putExtra("userId", chatItem.getUserId());// 这里的UserId其实是群Id
            context.startActivity(intent);
        }
    }

    /**
     * Used for group heads. It opens the group page without looking at the room flag.
     */
    private void onRoomClick(Friend chatItem, View view) {
        // 跳到群主页
        Intent intent = new Intent(context, RoomInfoActivity.class);
        intent.putExtra("userId", chatItem.getUserId());// 这里的UserId其实是群Id
        context.startActivity(intent);
    }

    @Override
    public Object[] getSections() {
        // Returns no section objects, so lookups rely only on the char-code methods below.
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans linearly from the top and returns the first row whose upper-cased first letter
        // equals the section code, or -1 when no row matches. Every getView call repeats this
        // scan.
        for (int i = 0; i < getCount(); i++) {
            if (sections.get(i).getFirstLetter().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        // The first letter must be non-empty; an empty string throws
        // StringIndexOutOfBoundsException. Upper-cased as in getPositionForSection: "A" and "a"
        // give 65.
        return sections.get(i).getFirstLetter().toUpperCase().charAt(0);
    }

}
