/*
 * Header bar for the option screens, with a back image on the left, an action image on the right
 * and a centre title, inflated from one layout by either constructor. Callers attach click
 * handlers to the two images. They then set the bar's look through one of three setTopView
 * overloads, keyed by a resource-id pair, by an OPTION_VIEW_TYPE value or by a plain string. Every
 * overload sets the right image's visibility on each call, but only some paths change its
 * background, so a background set earlier can carry over into a later screen. The title field is
 * public and may also be changed directly.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;

/**
 * 设置界面顶端控件
 */

public class OptionTopView extends LinearLayout {
    private ImageView leftBtn;
    private ImageView rightBtn;
    public TextView title;

    /**
     * With attachToRoot true, inflate returns this view itself, so the lookups below search the
     * bar's own children.
     */
    private View optionTopView;

    public OptionTopView(Context context) {
        super(context);
        initView(context);
    }

    public OptionTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化界面元素
     *
     * @param context
     */
    private void initView(Context context) {
        optionTopView = LayoutInflater.from(context).inflate(R.layout.option_top, this, true);
        leftBtn = (ImageView) optionTopView.findViewById(R.id.option_top_left_btn);
        rightBtn = (ImageView) optionTopView.findViewById(R.id.option_top_right_btn);
        title = (TextView) optionTopView.findViewById(R.id.option_top_center_title);
    }

    /**
     * 为左侧的按钮添加事件监听器
     *
     * @param btnBackListener 按钮监听器
     */
    public void addBackBtnListener(OnClickListener btnBackListener) {
        // setOnClickListener replaces any earlier listener rather than adding one, so only the
        // last call takes effect.
        leftBtn.setOnClickListener(btnBackListener);
    }

    /**
     * 为右侧的按钮添加事件监听器
     *
     * @param btnDeleteListener 按钮监听器
     */
    public void addDeleteBtnListener(OnClickListener btnDeleteListener) {
        // As with the left button, a later call replaces this listener.
        rightBtn.setOnClickListener(btnDeleteListener);
    }

    /**
     * 设置该view上的标题和有侧的按钮
     *
     * @param titleMessas 标题字符id
     * @param btnBGID     右侧按钮背景资源,为0时隐藏按钮
     */
    public void setTopView(int titleMessas, int btnBGID) {
        // titleMessas is used as a string resource id through setText(int).
        title.setText(titleMessas);
        // Zero hides the button. A hidden button keeps its old background, which shows again if a
        // later call only makes it visible.
        if (btnBGID == 0) {
            rightBtn.setVisibility(View.GONE);
        } else {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setBackgroundResource(btnBGID);
        }
    }

    /**
     * 根据不同的界面标题有不同的显示样式
     *
     * @param optionMain 标题类型
     * @param isShow     right界面是否显示
     */
    public void setTopView(OPTION_VIEW_TYPE optionMain, boolean isShow) {
        // Visibility is decided by isShow alone, before the type is examined, so a type that sets
        // a background stays hidden when isShow is false.
        if (isShow) {//右侧button是否显示
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            rightBtn.setVisibility(View.GONE);
        }
        // Switching on a null type throws NullPointerException. Any constant without a case leaves
        // the title and background as they were.
        switch (optionMain) {
            case option_ofen_address://2.4、常用地址
                title.setText(R.string.option_ofen_address);
                break;
            case option_destination_history://2.5、目的地
                // The browse and edit variants share one title and differ only in the right image:
                // the edit icon here and the delete icon in the _delet case.
                rightBtn.setBackgroundResource(R.drawable.option_title_toedit);
                title.setText(R.string.option_destination_history);
                break;
            case option_destination_his_delet://完成编辑 right:editflag
                rightBtn.setBackgroundResource(R.drawable.option_title_todelete);
                title.setText(R.string.option_destination_history);
                break;
            case option_user_favorite: //2.6、收藏点
                rightBtn.setBackgroundResource(R.drawable.option_title_toedit);
                title.setText(R.string.option_user_favorite);
                break;
            case option_user_favorite_delete://完成编辑 right:editflag
                rightBtn.setBackgroundResource(R.drawable.option_title_todelete);
                title.setText(R.string.option_user_favorite);
                break;
            case option_help_info://3.1、帮助信息
                title.setText(R.string.option_help_info);
                break;
            case option_version_info://3.2、版本信息
                title.setText(R.string.option_version_info);
                break;
            case option_system_setting://3.3、系统设置
                title.setText(R.string.option_system_setting);
                break;
            case option_advice_feedback://3.4、意见反馈
                title.setText(R.string.option_advice_feedback);
                break;
            case option_route_error://3.4、意见反馈 >>>路线结果错误
                title.setText(R.string.option_route_error);
                break;
            case option_location_error://3.4、意见反馈 >>>定位结果错误
                title.setText(R.string.option_location_error);
                break;
            case option_icon_explain://3.5、图标说明
                title.setText(R.string.option_icon_explain);
                break;
            case option_disclaimer://3.6声明
                title.setText(R.string.option_disclaimer);
                break;
            case option_voice_command://声明 --> 语音指令
                title.setText(R.string.option_voice_command);
                break;
            case option_detail_info://详情 2.4.1
            // Both detail types fall through to the same map-button image and detail title.
            case option_destination_info://详情  2.5.1
                rightBtn.setBackgroundResource(R.drawable.btn_title_right_map);
                title.setText(R.string.option_detailed_info);
                break;
            case option_station_info://详情  附近  加油站详情
                title.setText(R.string.station_info);
                break;
            case option_track_details:
                // Reuses the detail title but leaves the right background unchanged.
                title.setText(R.string.option_detailed_info);
                break;
        }
    }
    
    /**
     * Follows the same visibility rule as the enum overload, but sets the title from a literal
     * string and leaves the right background untouched.
     */
    public void setTopView(String str, boolean isShow) {
        if (isShow) {//右侧button是否显示
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            rightBtn.setVisibility(View.GONE);
        }
      title.setText(str);
    }
}
