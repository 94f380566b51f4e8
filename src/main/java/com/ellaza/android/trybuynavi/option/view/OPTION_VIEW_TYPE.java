package com.ellaza.android.trybuynavi.option.view;

/**
 * The kinds of option screens: the top bar, the centre list and the view events switch on it to
 * pick titles, rows and data.
 */
public enum OPTION_VIEW_TYPE {
	option_ofen_address,
	option_ofen_address_nodetail,
	option_destination_history,
	option_destination_his_delet,
	option_user_favorite,
	option_user_favorite_delete,
	option_help_info,
	option_version_info,
	option_system_setting,
	option_advice_feedback,
	option_route_error,
	option_location_error,
	option_icon_explain,
	option_disclaimer,
	option_voice_command,
	option_detail_info,
	option_destination_info,
	option_station_info,
	option_track_details,
	option_qihu_fun
}
