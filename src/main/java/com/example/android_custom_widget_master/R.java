package com.example.android_custom_widget_master;

public final class R {

    public static final class attr {
        public static final int border_inside_color = 2130772284;
        public static final int border_outside_color = 2130772285;
        public static final int border_thickness = 2130772283;
        public static final int debugDraw = 2130772148;
        public static final int horizontalSpacing = 2130772145;
        public static final int layoutManager = 2130772215;
        public static final int layout_horizontalSpacing = 2130772150;
        public static final int layout_newLine = 2130772149;
        public static final int layout_verticalSpacing = 2130772151;
        public static final int orientation = 2130772147;
        public static final int reverseLayout = 2130772217;
        public static final int spanCount = 2130772216;
        public static final int stackFromEnd = 2130772218;
        public static final int verticalSpacing = 2130772146;
    }

    public static final class color {
        public static final int app_background_color = 2131361799;
        public static final int black = 2131361807;
        public static final int choose_eara_item_press_color = 2131361835;
        public static final int expandtab_menu_background = 2131361872;
        public static final int list_item_click_color = 2131361882;
        public static final int mycoupons_item_line = 2131361896;
        public static final int mycoupons_item_name = 2131361897;
        public static final int no_color = 2131361898;
        public static final int red = 2131361911;
        public static final int transparent = 2131361927;
        public static final int gray = 2131361875;
        public static final int white = 2131361942;
        public static final int tab_menu_select_no_color = 2131361924;
        public static final int tab_menu_select_color = 2131361923;
        public static final int tab_menu_son_select_color = 2131361925;
        public static final int popup_main_background = 2131361901;
    }

    public static final class drawable {
        public static final int advert_indicator_circle_no = 2130837589;
        public static final int advert_indicator_circle_sel = 2130837590;
        public static final int default_ptr_rotate = 2130837639;
        public static final int expand_tab_group_classify_no = 2130837645;
        public static final int expand_tab_group_classify_sel = 2130837646;
        public static final int expand_tab_group_unfold = 2130837647;
        public static final int expand_tab_store_classify_sel = 2130837649;
        public static final int group_unfold = 2130837660;
        public static final int item_widget_spinner_popup = 2130837738;
        public static final int layer_border = 2130837739;
        public static final int layer_border_lack_top = 2130837740;
        public static final int layer_border_lack_top_select = 2130837741;
        public static final int layer_border_select = 2130837742;
        public static final int layer_fillet_border = 2130837745;
        public static final int layer_fillet_border_lack_bottom = 2130837747;
        public static final int layer_fillet_border_lack_bottom_select = 2130837748;
        public static final int layer_fillet_border_lack_top = 2130837749;
        public static final int layer_fillet_border_lack_top_select = 2130837750;
        public static final int layer_fillet_border_partly_top = 2130837751;
        public static final int layer_fillet_border_partly_top_select = 2130837752;
        public static final int layer_fillet_border_select = 2130837753;
        public static final int layer_gray_fillet_border_partly_bottom = 2130837754;
        public static final int layer_gray_fillet_border_select = 2130837755;
        public static final int layer_recourder_loosen = 2130837760;
        public static final int layer_yellow_fillet_border_partly_bottom = 2130837762;
        public static final int list_view_header_arrow = 2130837764;
        public static final int new_pic = 2130837797;
        public static final int news_black_bg = 2130837798;
        public static final int progress_loading_image_01 = 2130837822;
        public static final int progress_loading_image_02 = 2130837823;
        public static final int recorder_status_cancel = 2130837833;
        public static final int selector_brow_view_pager_indicator = 2130837851;
        public static final int selector_fillet_border = 2130837852;
        public static final int shape_border = 2130837853;
        public static final int spinner_dropdown_background_down = 2130837860;
        public static final int text_color = 2130837882;
        public static final int top_expand_tab_text_color = 2130837885;
        public static final int top_menu_bg = 2130837886;
        public static final int triangle_sanjiao = 2130837887;
        public static final int widget_spinner_bottom = 2130838002;
        public static final int widget_spinner_popup_bottom = 2130838003;
        public static final int widget_spinner_popup_top = 2130838004;
        public static final int widget_spinner_top = 2130838005;
        public static final int window_header_spinner = 2130838006;
        public static final int xsearch_loading = 2130838007;
        public static final int xsearch_msg_pull_arrow_down = 2130838008;
        public static final int ic_launcher = 2130837679;
        public static final int logo = 2130837767;
        public static final int recorder_volume_1 = 2130837835;
        public static final int recorder_volume_2 = 2130837836;
        public static final int recorder_volume_3 = 2130837837;
        public static final int recorder_volume_4 = 2130837838;
        public static final int recorder_volume_5 = 2130837839;
        public static final int recorder_volume_6 = 2130837840;
        public static final int recorder_volume_7 = 2130837841;
        public static final int recorder_volume_8 = 2130837842;
        public static final int advert_indicator_light_off = 2130837591;
        public static final int advert_indicator_light_on = 2130837592;
        public static final int recorder_status_record = 2130837834;
        public static final int ic_pulltorefresh_arrow = 2130837680;
        public static final int ic_pulltorefresh_arrow_up = 2130837681;
        public static final int music_icon = 2130837788;
        public static final int popupwindow_spinner_bg = 2130837819;
        public static final int wheel_bg = 2130838000;
        public static final int wheel_val = 2130838001;
        public static final int layer_brow_view_pager_indicator = 2130837743;
        public static final int layer_brow_view_pager_indicator_select = 2130837744;
        public static final int expand_tab_store_classify_no = 2130837648;
        public static final int expand_tab_view_link = 2130837650;
        public static final int expand_tab_choose_item = 2130837644;
        public static final int layer_top_menu_bg = 2130837761;
    }

    public static final class id {
        public static final int horizontal = 2131492910;
        public static final int item_touch_helper_previous_elevation = 2131492877;
        public static final int last_music = 2131493378;
        public static final int list_view_header_text = 2131493372;
        public static final int next_music = 2131493380;
        public static final int pull_to_refresh_header = 2131493559;
        public static final int pull_to_refresh_header_text = 2131493552;
        public static final int sex_dialog_radio_group = 2131493558;
        public static final int songer_pic = 2131493377;
        public static final int spinner_listview = 2131493582;
        public static final int vertical = 2131492911;
        public static final int widget_progress_bar_small = 2131493384;
        public static final int photograph_grid_view = 2131493326;
        public static final int recorder_status = 2131493327;
        public static final int recorder_volume = 2131493328;
        public static final int recorder_hint = 2131493329;
        public static final int brow_view_pager_pager = 2131493330;
        public static final int brow_view_pager_indicator = 2131493331;
        public static final int chat_written_voice = 2131493335;
        public static final int chat_text = 2131493336;
        public static final int chat_brow = 2131493337;
        public static final int chat_more_send = 2131493338;
        public static final int chat_expand = 2131493339;
        public static final int chat_expand_tape = 2131493340;
        public static final int chat_expand_more = 2131493341;
        public static final int chat_expand_album = 2131493342;
        public static final int chat_expand_camera = 2131493343;
        public static final int chat_expand_brow = 2131493344;
        public static final int contacts_list_view = 2131493364;
        public static final int contacts_side_bar = 2131493365;
        public static final int contacts_text = 2131493366;
        public static final int list_view_header_content = 2131493371;
        public static final int list_view_header_arrow = 2131493375;
        public static final int list_view_header_progressbar = 2131493376;
        public static final int list_view_footer_content = 2131493368;
        public static final int list_view_footer_progressbar = 2131493369;
        public static final int list_view_footer_hint_textview = 2131493370;
        public static final int advert_view_pager = 2131493665;
        public static final int advert_indicator_light = 2131493666;
        public static final int adapter_item_backgroud = 2131493451;
        public static final int adapter_item = 2131493452;
        public static final int adapter_img = 2131493453;
        public static final int adapter_item_right_linearLayout = 2131493454;
        public static final int widget_progress_bar_small_message = 2131493385;
        public static final int nine_house_grid_view = 2131493525;
        public static final int advert_round_view_pager = 2131493667;
        public static final int advert_title = 2131493668;
        public static final int advert_round_indicator_light = 2131493669;
        public static final int new_pic_iv = 2131493586;
        public static final int pull_to_refresh_progress = 2131493563;
        public static final int pull_to_load_image = 2131493561;
        public static final int pull_to_load_progress = 2131493560;
        public static final int pull_to_load_text = 2131493562;
        public static final int pull_to_refresh_image = 2131493564;
        public static final int pull_to_refresh_text = 2131493565;
        public static final int pull_to_refresh_updated_at = 2131493566;
        public static final int pull_to_refresh_last_update_time_text = 2131493554;
        public static final int pull_to_refresh_header_content = 2131493551;
        public static final int pull_to_refresh_header_hint_textview = 2131493553;
        public static final int pull_to_refresh_header_time = 2131493555;
        public static final int pull_to_refresh_header_arrow = 2131493556;
        public static final int pull_to_refresh_header_progressbar = 2131493557;
        public static final int pull_to_load_footer_content = 2131493548;
        public static final int pull_to_load_footer_progressbar = 2131493549;
        public static final int pull_to_load_footer_hint_textview = 2131493550;
        public static final int tab_bar_layout = 2131493584;
        public static final int tab_bar_indicator = 2131493583;
        public static final int tab_bar_item_text = 2131493585;
        public static final int guide_view_pager = 2131493435;
        public static final int guide_indicator_light = 2131493436;
        public static final int loadingIv = 2131493572;
        public static final int loadingTv = 2131493573;
        public static final int widget_progress_bar = 2131493381;
        public static final int widget_progress_bar_message = 2131493382;
        public static final int widget_progress_bar_refurbish = 2131493383;
        public static final int listView = 2131493079;
        public static final int xlistview_header_hint_textview = 2131493373;
        public static final int xlistview_header_time = 2131493374;
        public static final int paly_pause_music = 2131493379;
        public static final int toggle_button_image = 2131493672;
        public static final int check = 2131493671;
        public static final int listView2 = 2131493670;
    }

    public static final class layout {
        public static final int album_horizontal = 2130903143;
        public static final int album_vertical = 2130903144;
        public static final int amr_recorder = 2130903145;
        public static final int brow_view_pager = 2130903146;
        public static final int chat = 2130903148;
        public static final int contacts = 2130903156;
        public static final int custom_list_view_footer = 2130903158;
        public static final int custom_list_view_header = 2130903159;
        public static final int custom_notification = 2130903160;
        public static final int custom_progress_bar = 2130903161;
        public static final int custom_progress_bar_small = 2130903162;
        public static final int guide = 2130903177;
        public static final int item_expand_left_adapter = 2130903184;
        public static final int item_expand_right_adapter = 2130903185;
        public static final int nine_house = 2130903221;
        public static final int pull_to_load_footer = 2130903238;
        public static final int pull_to_refresh_header = 2130903239;
        public static final int pull_to_refresh_header2 = 2130903240;
        public static final int recorder = 2130903243;
        public static final int refresh_footer = 2130903244;
        public static final int refresh_header = 2130903245;
        public static final int run_man_progress_dialog = 2130903249;
        public static final int spinner_popupwindow_listview = 2130903256;
        public static final int tab_bar = 2130903258;
        public static final int tab_bar_item = 2130903259;
        public static final int widget_advert = 2130903282;
        public static final int widget_advert_roundness = 2130903283;
        public static final int widget_expand_pop_double = 2130903284;
        public static final int widget_expand_pop_only = 2130903285;
        public static final int widget_expand_tab = 2130903286;
        public static final int widget_expand_tab_layout = 2130903287;
        public static final int radio_group_dialog = 2130903241;
        public static final int radio_group_dialog_item = 2130903242;
    }

    public static final class string {
        public static final int list_view_header_last_time = 2131099941;
        public static final int pull_to_refresh_header_last_time = 2131100142;
        public static final int get_verification_code_again = 2131099890;
        public static final int list_view_footer_hint_normal = 2131099936;
        public static final int list_view_footer_hint_ready = 2131099937;
        public static final int list_view_header_hint_loading = 2131099938;
        public static final int list_view_header_hint_normal = 2131099939;
        public static final int list_view_header_hint_ready = 2131099940;
        public static final int page_load_more = 2131100071;
        public static final int pull_to_refresh_footer_pull_label = 2131100135;
        public static final int pull_to_refresh_footer_refreshing_label = 2131100136;
        public static final int pull_to_refresh_footer_release_label = 2131100137;
        public static final int pull_to_refresh_header_hint_loading = 2131100138;
        public static final int pull_to_refresh_header_hint_normal = 2131100139;
        public static final int pull_to_refresh_header_hint_normal2 = 2131100140;
        public static final int pull_to_refresh_header_hint_ready = 2131100141;
        public static final int pull_to_refresh_pull_label2 = 2131100144;
        public static final int pull_to_refresh_refreshing_label2 = 2131100146;
        public static final int pull_to_refresh_release_label2 = 2131100148;
        public static final int pushmsg_center_no_more_msg = 2131100151;
        public static final int recorder_begining = 2131100167;
        public static final int xsearch_loading = 2131100401;
        public static final int pushmsg_center_pull_down_update_time = 2131100153;
        public static final int pushmsg_center_pull_down_text = 2131100152;
        public static final int refresh = 2131100168;
        public static final int pushmsg_center_load_more_ongoing_text = 2131100150;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165289;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165290;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165291;
        public static final int picture_pull_to_refresh_last_update_time_text_size = 2131165306;
        public static final int picture_pull_to_refresh_last_update_time_top_margin = 2131165307;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230731;
        public static final int PopupWindowAnimation = 2131230933;
    }

    public static final class anim {
        public static final int pophidden_anim = 2130968588;
        public static final int popshow_anim = 2130968589;
        public static final int run_man_anim = 2130968592;
        public static final int update_loading_progressbar_anim = 2130968599;
        public static final int expand_tab_pophidden_anim = 2130968586;
        public static final int expand_tab_popshow_anim = 2130968587;
        public static final int pull_arrow_down = 2130968590;
        public static final int pull_arrow_up = 2130968591;
    }

    public static final class styleable {
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
        public static final int FlowLayout_LayoutParams_layout_newLine = 0;
        public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
        public static final int FlowLayout_debugDraw = 3;
        public static final int FlowLayout_horizontalSpacing = 0;
        public static final int FlowLayout_orientation = 2;
        public static final int FlowLayout_verticalSpacing = 1;
        public static final int roundedimageview_border_inside_color = 1;
        public static final int roundedimageview_border_outside_color = 2;
        public static final int roundedimageview_border_thickness = 0;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int[] FlowLayout = {R.attr.horizontalSpacing, R.attr.verticalSpacing, R.attr.orientation, R.attr.debugDraw};
        public static final int[] FlowLayout_LayoutParams = {R.attr.layout_newLine, R.attr.layout_horizontalSpacing, R.attr.layout_verticalSpacing};
        public static final int[] RecyclerView = {android.R.attr.orientation, android.R.attr.descendantFocusability, R.attr.layoutManager, R.attr.spanCount, R.attr.reverseLayout, R.attr.stackFromEnd};
        public static final int[] roundedimageview = {R.attr.border_thickness, R.attr.border_inside_color, R.attr.border_outside_color};
    }
}
