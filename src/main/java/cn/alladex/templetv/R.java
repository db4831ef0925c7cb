package cn.alladex.templetv;

public final class R {

    public static final class anim {
        //@formatter:off
		public static final int book_scale_big=0x7f040000;
		public static final int book_scale_small=0x7f040001;
		public static final int flicker=0x7f040002;
		public static final int music_needle_pause=0x7f040003;
		public static final int music_needle_start=0x7f040004;
		public static final int music_show=0x7f040005;
		public static final int push_left_in=0x7f040006;
		public static final int push_left_out=0x7f040007;
		public static final int push_right_in=0x7f040008;
		public static final int push_right_out=0x7f040009;
		public static final int scale_big=0x7f04000a;
		public static final int scale_small=0x7f04000b;
	//@formatter:on
    }

    public static final class animator {
        //@formatter:off
		public static final int lb_playback_bg_fade_in=0x7f050000;
		public static final int lb_playback_bg_fade_out=0x7f050001;
		public static final int lb_playback_controls_fade_in=0x7f050002;
		public static final int lb_playback_controls_fade_out=0x7f050003;
		public static final int lb_playback_description_fade_in=0x7f050004;
		public static final int lb_playback_description_fade_out=0x7f050005;
		public static final int lb_playback_rows_fade_in=0x7f050006;
		public static final int lb_playback_rows_fade_out=0x7f050007;
	//@formatter:on
    }

    public static final class array {
        //@formatter:off
		public static final int main_menu_name=0x7f0a0000;
		public static final int main_menu_name_xiaomi=0x7f0a0001;
		public static final int main_menu_normal=0x7f0a0002;
		public static final int main_menu_normal_xiaomi=0x7f0a0003;
		public static final int main_menu_selected=0x7f0a0004;
		public static final int main_menu_selected_xiaomi=0x7f0a0005;
		public static final int more_item_name=0x7f0a0006;
		public static final int more_item_res=0x7f0a0007;
		public static final int music_timer=0x7f0a0008;
	//@formatter:on
    }

    public static final class attr {
        //@formatter:off
		public static final int activatedAnimationDuration=0x7f01002b;
		public static final int baseCardViewStyle=0x7f010011;
		public static final int browsePaddingBottom=0x7f010003;
		public static final int browsePaddingLeft=0x7f010000;
		public static final int browsePaddingRight=0x7f010001;
		public static final int browsePaddingTop=0x7f010002;
		public static final int browseRowsFadingEdgeLength=0x7f010006;
		public static final int browseRowsMarginStart=0x7f010004;
		public static final int browseRowsMarginTop=0x7f010005;
		public static final int browseTitleIconStyle=0x7f010008;
		public static final int browseTitleTextStyle=0x7f010007;
		public static final int browseTitleViewStyle=0x7f010009;
		public static final int cardType=0x7f010026;
		public static final int closed_captioning=0x7f010042;
		public static final int columnWidth=0x7f010047;
		public static final int defaultBrandColor=0x7f01001b;
		public static final int defaultSearchBrightColor=0x7f01001d;
		public static final int defaultSearchColor=0x7f01001c;
		public static final int defaultSearchIcon=0x7f01001f;
		public static final int detailsActionButtonStyle=0x7f010016;
		public static final int detailsDescriptionBodyStyle=0x7f010015;
		public static final int detailsDescriptionSubtitleStyle=0x7f010014;
		public static final int detailsDescriptionTitleStyle=0x7f010013;
		public static final int errorMessageStyle=0x7f01001a;
		public static final int extraVisibility=0x7f010028;
		public static final int fast_forward=0x7f010036;
		public static final int focusOutEnd=0x7f01002e;
		public static final int focusOutFront=0x7f01002d;
		public static final int headerStyle=0x7f01000b;
		public static final int headersVerticalGridStyle=0x7f01000a;
		public static final int high_quality=0x7f010041;
		public static final int horizontalMargin=0x7f01002f;
		public static final int imageCardViewStyle=0x7f010012;
		public static final int infoAreaBackground=0x7f010033;
		public static final int infoVisibility=0x7f010027;
		public static final int itemsVerticalGridStyle=0x7f010019;
		public static final int layout_viewType=0x7f01002c;
		public static final int numberOfColumns=0x7f010048;
		public static final int numberOfRows=0x7f010032;
		public static final int overlayDimActiveLevel=0x7f010024;
		public static final int overlayDimDimmedLevel=0x7f010025;
		public static final int overlayDimMaskColor=0x7f010023;
		public static final int pause=0x7f010035;
		public static final int play=0x7f010034;
		public static final int playbackControlsActionIcons=0x7f010022;
		public static final int playbackControlsButtonStyle=0x7f010017;
		public static final int playbackControlsIconHighlightColor=0x7f010021;
		public static final int playbackControlsTimeStyle=0x7f010018;
		public static final int playbackProgressPrimaryColor=0x7f010020;
		public static final int repeat=0x7f01003e;
		public static final int repeat_one=0x7f01003f;
		public static final int rewind=0x7f010037;
		public static final int rowHeaderStyle=0x7f01000e;
		public static final int rowHeight=0x7f010031;
		public static final int rowHorizontalGridStyle=0x7f01000d;
		public static final int rowHoverCardDescriptionStyle=0x7f010010;
		public static final int rowHoverCardTitleStyle=0x7f01000f;
		public static final int rowsVerticalGridStyle=0x7f01000c;
		public static final int searchOrbBrightColor=0x7f010046;
		public static final int searchOrbColor=0x7f010045;
		public static final int searchOrbIcon=0x7f010043;
		public static final int searchOrbIconColor=0x7f010044;
		public static final int searchOrbViewStyle=0x7f01001e;
		public static final int selectedAnimationDelay=0x7f010029;
		public static final int selectedAnimationDuration=0x7f01002a;
		public static final int shuffle=0x7f010040;
		public static final int skip_next=0x7f010038;
		public static final int skip_previous=0x7f010039;
		public static final int thumb_down=0x7f01003d;
		public static final int thumb_down_outline=0x7f01003c;
		public static final int thumb_up=0x7f01003b;
		public static final int thumb_up_outline=0x7f01003a;
		public static final int verticalMargin=0x7f010030;
	//@formatter:on
    }

    public static final class color {
        //@formatter:off
		public static final int black=0x7f0b0001;
		public static final int blue=0x7f0b0002;
		public static final int bright_yellow=0x7f0b0003;
		public static final int brown=0x7f0b0004;
		public static final int contents_text=0x7f0b0005;
		public static final int crystal=0x7f0b0006;
		public static final int dark_gray=0x7f0b0007;
		public static final int dark_red=0x7f0b0008;
		public static final int deep_yellow=0x7f0b0009;
		public static final int encode_view=0x7f0b000a;
		public static final int golden=0x7f0b000b;
		public static final int gray=0x7f0b000c;
		public static final int green=0x7f0b000d;
		public static final int help_button_view=0x7f0b000e;
		public static final int help_view=0x7f0b000f;
		public static final int khaki=0x7f0b0010;
		public static final int khaki_alpha=0x7f0b0011;
		public static final int lb_action_text_color=0x7f0b0012;
		public static final int lb_background_protection=0x7f0b0013;
		public static final int lb_basic_card_bg_color=0x7f0b0014;
		public static final int lb_basic_card_content_text_color=0x7f0b0015;
		public static final int lb_basic_card_info_bg_color=0x7f0b0016;
		public static final int lb_basic_card_title_text_color=0x7f0b0017;
		public static final int lb_browse_header_color=0x7f0b0018;
		public static final int lb_browse_title_color=0x7f0b0019;
		public static final int lb_control_button_color=0x7f0b001a;
		public static final int lb_default_brand_color=0x7f0b001b;
		public static final int lb_default_search_color=0x7f0b001c;
		public static final int lb_details_description_body_color=0x7f0b001d;
		public static final int lb_details_description_color=0x7f0b001e;
		public static final int lb_details_overview_bg_color=0x7f0b001f;
		public static final int lb_error_background_color_opaque=0x7f0b0020;
		public static final int lb_error_background_color_translucent=0x7f0b0021;
		public static final int lb_error_message_color_on_opaque=0x7f0b0022;
		public static final int lb_error_message_color_on_translucent=0x7f0b0023;
		public static final int lb_grey=0x7f0b0024;
		public static final int lb_list_item_unselected_text_color=0x7f0b0025;
		public static final int lb_playback_background_progress_color=0x7f0b0026;
		public static final int lb_playback_controls_background_dark=0x7f0b0027;
		public static final int lb_playback_controls_background_light=0x7f0b0028;
		public static final int lb_playback_controls_time_text_color=0x7f0b0029;
		public static final int lb_playback_icon_highlight_no_theme=0x7f0b002a;
		public static final int lb_playback_progress_color_no_theme=0x7f0b002b;
		public static final int lb_playback_secondary_progress_color=0x7f0b002c;
		public static final int lb_search_bar_hint=0x7f0b002d;
		public static final int lb_search_bar_hint_speech_mode=0x7f0b002e;
		public static final int lb_search_bar_text=0x7f0b002f;
		public static final int lb_search_bar_text_speech_mode=0x7f0b0030;
		public static final int lb_search_plate_hint_text_color=0x7f0b0031;
		public static final int lb_speech_orb_not_recording=0x7f0b0032;
		public static final int lb_speech_orb_not_recording_icon=0x7f0b0033;
		public static final int lb_speech_orb_not_recording_pulsed=0x7f0b0034;
		public static final int lb_speech_orb_recording=0x7f0b0035;
		public static final int lb_view_dim_mask_color=0x7f0b0036;
		public static final int light_gray=0x7f0b0037;
		public static final int light_green_alpha=0x7f0b0038;
		public static final int light_salmon=0x7f0b0039;
		public static final int light_yellow=0x7f0b003a;
		public static final int possible_result_points=0x7f0b003b;
		public static final int red=0x7f0b003c;
		public static final int reddish=0x7f0b003d;
		public static final int reddish_alpha=0x7f0b003e;
		public static final int result_image_border=0x7f0b003f;
		public static final int result_minor_text=0x7f0b0040;
		public static final int result_points=0x7f0b0041;
		public static final int result_text=0x7f0b0042;
		public static final int result_view=0x7f0b0043;
		public static final int sbc_header_text=0x7f0b0044;
		public static final int sbc_header_view=0x7f0b0045;
		public static final int sbc_layout_view=0x7f0b0046;
		public static final int sbc_list_item=0x7f0b0047;
		public static final int sbc_page_number_text=0x7f0b0048;
		public static final int sbc_snippet_text=0x7f0b0049;
		public static final int share_text=0x7f0b004a;
		public static final int share_view=0x7f0b004b;
		public static final int status_text=0x7f0b004c;
		public static final int status_view=0x7f0b004d;
		public static final int translucence=0x7f0b004e;
		public static final int transparent=0x7f0b004f;
		public static final int vermilion=0x7f0b0050;
		public static final int vermilion_alpha=0x7f0b0051;
		public static final int viewfinder_frame=0x7f0b0052;
		public static final int viewfinder_laser=0x7f0b0053;
		public static final int viewfinder_mask=0x7f0b0054;
		public static final int white=0x7f0b0055;
		public static final int tb_munion_item_force=0x7f0b0000;
	//@formatter:on
    }

    public static final class dimen {
        //@formatter:off
		public static final int activity_margin=0x7f0c0000;
		public static final int activity_padding=0x7f0c0001;
		public static final int book_height=0x7f0c0002;
		public static final int book_read_bottom=0x7f0c0003;
		public static final int book_width=0x7f0c0004;
		public static final int bookshelf_height=0x7f0c0005;
		public static final int button_item_padding=0x7f0c0006;
		public static final int calendar_item_wh=0x7f0c0007;
		public static final int incantation_height=0x7f0c0008;
		public static final int incantation_text_width=0x7f0c0009;
		public static final int incantation_width=0x7f0c000a;
		public static final int lb_action_1_line_height=0x7f0c000b;
		public static final int lb_action_2_lines_height=0x7f0c000c;
		public static final int lb_action_button_corner_radius=0x7f0c000d;
		public static final int lb_action_icon_margin=0x7f0c000e;
		public static final int lb_action_padding_horizontal=0x7f0c000f;
		public static final int lb_action_text_size=0x7f0c0010;
		public static final int lb_action_with_icon_padding_left=0x7f0c0011;
		public static final int lb_action_with_icon_padding_right=0x7f0c0012;
		public static final int lb_basic_card_content_text_size=0x7f0c0013;
		public static final int lb_basic_card_info_badge_size=0x7f0c0014;
		public static final int lb_basic_card_info_height=0x7f0c0015;
		public static final int lb_basic_card_info_padding=0x7f0c0016;
		public static final int lb_basic_card_info_text_margin=0x7f0c0017;
		public static final int lb_basic_card_main_height=0x7f0c0018;
		public static final int lb_basic_card_main_width=0x7f0c0019;
		public static final int lb_basic_card_title_text_size=0x7f0c001a;
		public static final int lb_browse_expanded_row_no_hovercard_bottom_padding=0x7f0c001b;
		public static final int lb_browse_expanded_selected_row_top_padding=0x7f0c001c;
		public static final int lb_browse_header_fading_length=0x7f0c001d;
		public static final int lb_browse_header_height=0x7f0c001e;
		public static final int lb_browse_header_padding_right=0x7f0c001f;
		public static final int lb_browse_header_select_duration=0x7f0c0020;
		public static final int lb_browse_header_select_scale=0x7f0c0021;
		public static final int lb_browse_header_text_size=0x7f0c0022;
		public static final int lb_browse_headers_vertical_margin=0x7f0c0023;
		public static final int lb_browse_headers_width=0x7f0c0024;
		public static final int lb_browse_headers_z=0x7f0c0025;
		public static final int lb_browse_item_horizontal_margin=0x7f0c0026;
		public static final int lb_browse_item_vertical_margin=0x7f0c0027;
		public static final int lb_browse_padding_bottom=0x7f0c0028;
		public static final int lb_browse_padding_left=0x7f0c0029;
		public static final int lb_browse_padding_right=0x7f0c002a;
		public static final int lb_browse_padding_top=0x7f0c002b;
		public static final int lb_browse_row_hovercard_description_font_size=0x7f0c002c;
		public static final int lb_browse_row_hovercard_max_width=0x7f0c002d;
		public static final int lb_browse_row_hovercard_title_font_size=0x7f0c002e;
		public static final int lb_browse_rows_fading_edge=0x7f0c002f;
		public static final int lb_browse_rows_margin_start=0x7f0c0030;
		public static final int lb_browse_rows_margin_top=0x7f0c0031;
		public static final int lb_browse_selected_row_top_padding=0x7f0c0032;
		public static final int lb_browse_title_height=0x7f0c0033;
		public static final int lb_browse_title_icon_height=0x7f0c0034;
		public static final int lb_browse_title_icon_margin_right=0x7f0c0035;
		public static final int lb_browse_title_icon_width=0x7f0c0036;
		public static final int lb_browse_title_text_size=0x7f0c0037;
		public static final int lb_browse_title_text_width=0x7f0c0038;
		public static final int lb_control_button_diameter=0x7f0c0039;
		public static final int lb_control_button_height=0x7f0c003a;
		public static final int lb_control_button_secondary_diameter=0x7f0c003b;
		public static final int lb_control_button_secondary_height=0x7f0c003c;
		public static final int lb_control_icon_height=0x7f0c003d;
		public static final int lb_control_icon_width=0x7f0c003e;
		public static final int lb_details_description_body_line_spacing=0x7f0c003f;
		public static final int lb_details_description_body_text_size=0x7f0c0040;
		public static final int lb_details_description_subtitle_text_size=0x7f0c0041;
		public static final int lb_details_description_title_baseline=0x7f0c0042;
		public static final int lb_details_description_title_line_spacing=0x7f0c0043;
		public static final int lb_details_description_title_text_size=0x7f0c0044;
		public static final int lb_details_description_under_subtitle_baseline_margin=0x7f0c0045;
		public static final int lb_details_description_under_title_baseline_margin=0x7f0c0046;
		public static final int lb_details_overview_action_items_margin=0x7f0c0047;
		public static final int lb_details_overview_action_select_duration=0x7f0c0048;
		public static final int lb_details_overview_actions_fade_size=0x7f0c0049;
		public static final int lb_details_overview_actions_height=0x7f0c004a;
		public static final int lb_details_overview_actions_padding_left=0x7f0c004b;
		public static final int lb_details_overview_actions_padding_right=0x7f0c004c;
		public static final int lb_details_overview_description_margin_bottom=0x7f0c004d;
		public static final int lb_details_overview_description_margin_left=0x7f0c004e;
		public static final int lb_details_overview_description_margin_right=0x7f0c004f;
		public static final int lb_details_overview_description_margin_top=0x7f0c0050;
		public static final int lb_details_overview_height_large=0x7f0c0051;
		public static final int lb_details_overview_height_small=0x7f0c0052;
		public static final int lb_details_overview_image_margin_horizontal=0x7f0c0053;
		public static final int lb_details_overview_image_margin_vertical=0x7f0c0054;
		public static final int lb_details_overview_margin_bottom=0x7f0c0055;
		public static final int lb_details_overview_margin_left=0x7f0c0056;
		public static final int lb_details_overview_margin_right=0x7f0c0057;
		public static final int lb_details_overview_z=0x7f0c0058;
		public static final int lb_details_rows_align_top=0x7f0c0059;
		public static final int lb_error_image_max_height=0x7f0c005a;
		public static final int lb_error_message_max_width=0x7f0c005b;
		public static final int lb_error_message_text_size=0x7f0c005c;
		public static final int lb_error_under_image_baseline_margin=0x7f0c005d;
		public static final int lb_error_under_message_baseline_margin=0x7f0c005e;
		public static final int lb_list_row_height=0x7f0c005f;
		public static final int lb_material_shadow_details_z=0x7f0c0060;
		public static final int lb_material_shadow_focused_z=0x7f0c0061;
		public static final int lb_material_shadow_normal_z=0x7f0c0062;
		public static final int lb_playback_controls_align_bottom=0x7f0c0063;
		public static final int lb_playback_controls_card_height=0x7f0c0064;
		public static final int lb_playback_controls_child_margin_bigger=0x7f0c0065;
		public static final int lb_playback_controls_child_margin_biggest=0x7f0c0066;
		public static final int lb_playback_controls_child_margin_default=0x7f0c0067;
		public static final int lb_playback_controls_margin_bottom=0x7f0c0068;
		public static final int lb_playback_controls_margin_left=0x7f0c0069;
		public static final int lb_playback_controls_margin_right=0x7f0c006a;
		public static final int lb_playback_controls_padding_bottom=0x7f0c006b;
		public static final int lb_playback_controls_time_text_size=0x7f0c006c;
		public static final int lb_playback_controls_z=0x7f0c006d;
		public static final int lb_playback_current_time_margin_start=0x7f0c006e;
		public static final int lb_playback_description_margin_end=0x7f0c006f;
		public static final int lb_playback_description_margin_start=0x7f0c0070;
		public static final int lb_playback_description_margin_top=0x7f0c0071;
		public static final int lb_playback_major_fade_translate_y=0x7f0c0072;
		public static final int lb_playback_minor_fade_translate_y=0x7f0c0073;
		public static final int lb_playback_time_padding_top=0x7f0c0074;
		public static final int lb_playback_total_time_margin_end=0x7f0c0075;
		public static final int lb_rounded_rect_corner_radius=0x7f0c0076;
		public static final int lb_search_bar_edit_text_margin_left=0x7f0c0077;
		public static final int lb_search_bar_height=0x7f0c0078;
		public static final int lb_search_bar_hint_margin_left=0x7f0c0079;
		public static final int lb_search_bar_icon_height=0x7f0c007a;
		public static final int lb_search_bar_icon_margin_left=0x7f0c007b;
		public static final int lb_search_bar_icon_width=0x7f0c007c;
		public static final int lb_search_bar_inner_margin_bottom=0x7f0c007d;
		public static final int lb_search_bar_inner_margin_top=0x7f0c007e;
		public static final int lb_search_bar_items_height=0x7f0c007f;
		public static final int lb_search_bar_items_layout_margin_top=0x7f0c0080;
		public static final int lb_search_bar_items_margin_left=0x7f0c0081;
		public static final int lb_search_bar_items_width=0x7f0c0082;
		public static final int lb_search_bar_padding_left=0x7f0c0083;
		public static final int lb_search_bar_padding_top=0x7f0c0084;
		public static final int lb_search_bar_speech_orb_margin_left=0x7f0c0085;
		public static final int lb_search_bar_speech_orb_size=0x7f0c0086;
		public static final int lb_search_bar_text_size=0x7f0c0087;
		public static final int lb_search_bar_unfocused_text_size=0x7f0c0088;
		public static final int lb_search_browse_row_padding_left=0x7f0c0089;
		public static final int lb_search_browse_rows_align_top=0x7f0c008a;
		public static final int lb_search_orb_focused_z=0x7f0c008b;
		public static final int lb_search_orb_margin_bottom=0x7f0c008c;
		public static final int lb_search_orb_margin_left=0x7f0c008d;
		public static final int lb_search_orb_margin_right=0x7f0c008e;
		public static final int lb_search_orb_margin_top=0x7f0c008f;
		public static final int lb_search_orb_size=0x7f0c0090;
		public static final int lb_search_orb_unfocused_z=0x7f0c0091;
		public static final int lb_vertical_grid_padding_bottom=0x7f0c0092;
		public static final int list_btn_wh=0x7f0c0093;
		public static final int list_item_height=0x7f0c0094;
		public static final int main_content_height=0x7f0c0095;
		public static final int main_content_item_height=0x7f0c0096;
		public static final int main_menu_item_height=0x7f0c0097;
		public static final int main_menu_margin=0x7f0c0098;
		public static final int master_subscribe_item_wh=0x7f0c0099;
		public static final int master_subscribe_text_bg_height=0x7f0c009a;
		public static final int master_subscribe_text_bg_width=0x7f0c009b;
		public static final int more_img_wh=0x7f0c009c;
		public static final int music_menu_width=0x7f0c009d;
		public static final int music_needle_height=0x7f0c009e;
		public static final int music_needle_width=0x7f0c009f;
		public static final int notification_top_num_bg=0x7f0c00a0;
		public static final int qr_code_width_height=0x7f0c00a1;
		public static final int seek_bar=0x7f0c00a2;
		public static final int seek_bar_margin_bottom=0x7f0c00a3;
		public static final int seek_bar_margin_left_right=0x7f0c00a4;
		public static final int seek_bar_thumb_offset=0x7f0c00a5;
		public static final int text_size_big=0x7f0c00a6;
		public static final int text_size_great=0x7f0c00a7;
		public static final int text_size_large=0x7f0c00a8;
		public static final int text_size_normal=0x7f0c00a9;
		public static final int text_size_small=0x7f0c00aa;
		public static final int text_size_tiny=0x7f0c00ab;
		public static final int video_img_height=0x7f0c00ac;
		public static final int video_img_width=0x7f0c00ad;
		public static final int video_play=0x7f0c00ae;
		public static final int view_group_margin=0x7f0c00af;
		public static final int view_group_margin2=0x7f0c00b0;
		public static final int view_group_padding=0x7f0c00b1;
		public static final int view_group_padding2=0x7f0c00b2;
		public static final int view_item_margin=0x7f0c00b3;
		public static final int view_item_margin2=0x7f0c00b4;
		public static final int view_item_padding=0x7f0c00b5;
		public static final int view_item_padding2=0x7f0c00b6;
	//@formatter:on
    }

    public static final class drawable {
        //@formatter:off
		public static final int book_add=0x7f020000;
		public static final int book_add_focuse=0x7f020001;
		public static final int book_add_normal=0x7f020002;
		public static final int bookshelf=0x7f020003;
		public static final int calendar_item=0x7f020004;
		public static final int calendar_item_focus=0x7f020005;
		public static final int calendar_item_selected=0x7f020006;
		public static final int circle=0x7f020007;
		public static final int circle_bg=0x7f020008;
		public static final int circle_bg_focus=0x7f020009;
		public static final int circle_focus=0x7f02000a;
		public static final int circle_normal=0x7f02000b;
		public static final int common_next_page=0x7f02000c;
		public static final int common_next_page_focused=0x7f02000d;
		public static final int common_next_page_normal=0x7f02000e;
		public static final int common_previous_page=0x7f02000f;
		public static final int common_previous_page_focused=0x7f020010;
		public static final int common_previous_page_normal=0x7f020011;
		public static final int culiang_logo=0x7f020012;
		public static final int dafan_collect_red=0x7f020013;
		public static final int dafan_collect_redmini=0x7f020014;
		public static final int dafan_music_collect_focus=0x7f020015;
		public static final int dafan_music_collect_normal=0x7f020016;
		public static final int dafan_music_display_focus=0x7f020017;
		public static final int dafan_music_display_normal=0x7f020018;
		public static final int dafan_music_list_focus=0x7f020019;
		public static final int dafan_music_list_normal=0x7f02001a;
		public static final int dafan_music_next_focus=0x7f02001b;
		public static final int dafan_music_next_normal=0x7f02001c;
		public static final int dafan_music_play_focus=0x7f02001d;
		public static final int dafan_music_play_normal=0x7f02001e;
		public static final int dafan_music_share_focus=0x7f02001f;
		public static final int dafan_music_share_normal=0x7f020020;
		public static final int dafan_music_up_focus=0x7f020021;
		public static final int dafan_music_up_normal=0x7f020022;
		public static final int dafantv_collect=0x7f020023;
		public static final int dafantv_collectmini=0x7f020024;
		public static final int dafantv_next01=0x7f020025;
		public static final int dafantv_next02=0x7f020026;
		public static final int dafantv_per01=0x7f020027;
		public static final int dafantv_per02=0x7f020028;
		public static final int dafantv_uncollect=0x7f020029;
		public static final int download_app_bg=0x7f02002a;
		public static final int download_app_qr_code=0x7f02002b;
		public static final int download_app_qr_code_bg=0x7f02002c;
		public static final int first_bg=0x7f02002d;
		public static final int font_minus=0x7f02002e;
		public static final int font_plus=0x7f02002f;
		public static final int fontminus=0x7f020030;
		public static final int fontminus_focus=0x7f020031;
		public static final int fontplus=0x7f020032;
		public static final int fontplus_focus=0x7f020033;
		public static final int ic_launcher=0x7f020034;
		public static final int ic_launcher_xiaomi=0x7f020035;
		public static final int ic_launcher_xiaomi1080=0x7f020036;
		public static final int ic_launcher_xiaomi720=0x7f020037;
		public static final int ic_launcher_xiaomitv=0x7f020038;
		public static final int image_button_bg=0x7f020039;
		public static final int incantation1=0x7f02003a;
		public static final int incantation1_focus=0x7f02003b;
		public static final int incantation1_normal=0x7f02003c;
		public static final int incantation2=0x7f02003d;
		public static final int incantation2_focus=0x7f02003e;
		public static final int incantation2_normal=0x7f02003f;
		public static final int incantation3=0x7f020040;
		public static final int incantation3_focus=0x7f020041;
		public static final int incantation3_normal=0x7f020042;
		public static final int incantation4=0x7f020043;
		public static final int incantation4_focus=0x7f020044;
		public static final int incantation4_normal=0x7f020045;
		public static final int incantation5=0x7f020046;
		public static final int incantation5_focus=0x7f020047;
		public static final int incantation5_normal=0x7f020048;
		public static final int incantation6=0x7f020049;
		public static final int incantation6_focus=0x7f02004a;
		public static final int incantation6_normal=0x7f02004b;
		public static final int incantation_explain=0x7f02004c;
		public static final int incantation_explain_focus=0x7f02004d;
		public static final int incantation_explain_normal=0x7f02004e;
		public static final int incantation_explain_press=0x7f02004f;
		public static final int incantation_mantra=0x7f020050;
		public static final int incantation_mantra_focus=0x7f020051;
		public static final int incantation_mantra_normal=0x7f020052;
		public static final int incantation_mantra_press=0x7f020053;
		public static final int incantation_player_control_bg=0x7f020054;
		public static final int incantation_share=0x7f020055;
		public static final int incantation_share_focus=0x7f020056;
		public static final int incantation_share_normal=0x7f020057;
		public static final int incantation_share_press=0x7f020058;
		public static final int lb_action_bg=0x7f020059;
		public static final int lb_action_bg_focused=0x7f02005a;
		public static final int lb_background=0x7f02005b;
		public static final int lb_card_foreground=0x7f02005c;
		public static final int lb_card_shadow_focused=0x7f02005d;
		public static final int lb_card_shadow_normal=0x7f02005e;
		public static final int lb_control_button_primary=0x7f02005f;
		public static final int lb_control_button_secondary=0x7f020060;
		public static final int lb_headers_right_fading=0x7f020061;
		public static final int lb_ic_actions_right_arrow=0x7f020062;
		public static final int lb_ic_card_info_text_fade=0x7f020063;
		public static final int lb_ic_cc=0x7f020064;
		public static final int lb_ic_fast_forward=0x7f020065;
		public static final int lb_ic_fast_rewind=0x7f020066;
		public static final int lb_ic_hq=0x7f020067;
		public static final int lb_ic_in_app_search=0x7f020068;
		public static final int lb_ic_loop=0x7f020069;
		public static final int lb_ic_loop_one=0x7f02006a;
		public static final int lb_ic_more=0x7f02006b;
		public static final int lb_ic_pause=0x7f02006c;
		public static final int lb_ic_play=0x7f02006d;
		public static final int lb_ic_playback_loop=0x7f02006e;
		public static final int lb_ic_replay=0x7f02006f;
		public static final int lb_ic_sad_cloud=0x7f020070;
		public static final int lb_ic_search_mic=0x7f020071;
		public static final int lb_ic_search_mic_out=0x7f020072;
		public static final int lb_ic_shuffle=0x7f020073;
		public static final int lb_ic_skip_next=0x7f020074;
		public static final int lb_ic_skip_previous=0x7f020075;
		public static final int lb_ic_stop=0x7f020076;
		public static final int lb_ic_thumb_down=0x7f020077;
		public static final int lb_ic_thumb_down_outline=0x7f020078;
		public static final int lb_ic_thumb_up=0x7f020079;
		public static final int lb_ic_thumb_up_outline=0x7f02007a;
		public static final int lb_in_app_search_bg=0x7f02007b;
		public static final int lb_in_app_search_shadow_focused=0x7f02007c;
		public static final int lb_in_app_search_shadow_normal=0x7f02007d;
		public static final int lb_playback_progress_bar=0x7f02007e;
		public static final int lb_rounded_rect_bg=0x7f02007f;
		public static final int lb_search_orb=0x7f020080;
		public static final int lb_speech_orb=0x7f020081;
		public static final int lb_text_dot_one=0x7f020082;
		public static final int lb_text_dot_one_small=0x7f020083;
		public static final int lb_text_dot_two=0x7f020084;
		public static final int lb_text_dot_two_small=0x7f020085;
		public static final int lotus_right=0x7f020086;
		public static final int main_bg=0x7f020087;
		public static final int main_menu_book_normal=0x7f020088;
		public static final int main_menu_book_selected=0x7f020089;
		public static final int main_menu_columnist_normal=0x7f02008a;
		public static final int main_menu_columnist_selected=0x7f02008b;
		public static final int main_menu_incantation_normal=0x7f02008c;
		public static final int main_menu_incantation_selected=0x7f02008d;
		public static final int main_menu_more_normal=0x7f02008e;
		public static final int main_menu_more_selected=0x7f02008f;
		public static final int main_menu_music_normal=0x7f020090;
		public static final int main_menu_music_selected=0x7f020091;
		public static final int main_menu_notification_normal=0x7f020092;
		public static final int main_menu_notification_selected=0x7f020093;
		public static final int main_menu_user_normal=0x7f020094;
		public static final int main_menu_user_selected=0x7f020095;
		public static final int main_menu_video_normal=0x7f020096;
		public static final int main_menu_video_selected=0x7f020097;
		public static final int make_attitude_default_img=0x7f020098;
		public static final int make_attitude_tips=0x7f020099;
		public static final int master_add=0x7f02009a;
		public static final int master_add_focus=0x7f02009b;
		public static final int master_add_normal=0x7f02009c;
		public static final int master_subscribe_add=0x7f02009d;
		public static final int master_subscribe_add_focus=0x7f02009e;
		public static final int master_subscribe_add_normal=0x7f02009f;
		public static final int master_subscribe_cancel=0x7f0200a0;
		public static final int master_subscribe_cancel_focus=0x7f0200a1;
		public static final int master_subscribe_cancel_normal=0x7f0200a2;
		public static final int more_app=0x7f0200a3;
		public static final int more_calendar=0x7f0200a4;
		public static final int more_channel=0x7f0200a5;
		public static final int more_dafan_mobile=0x7f0200a6;
		public static final int music_bg=0x7f0200a7;
		public static final int music_bg1=0x7f0200a8;
		public static final int music_bg2=0x7f0200a9;
		public static final int music_delete=0x7f0200aa;
		public static final int music_download=0x7f0200ab;
		public static final int music_gramophone=0x7f0200ac;
		public static final int music_list=0x7f0200ad;
		public static final int music_list_bg1=0x7f0200ae;
		public static final int music_list_bg2=0x7f0200af;
		public static final int music_list_focus=0x7f0200b0;
		public static final int music_list_normal=0x7f0200b1;
		public static final int music_list_press=0x7f0200b2;
		public static final int music_list_selector=0x7f0200b3;
		public static final int music_list_split=0x7f0200b4;
		public static final int music_local=0x7f0200b5;
		public static final int music_local_focus=0x7f0200b6;
		public static final int music_local_normal=0x7f0200b7;
		public static final int music_loop_list=0x7f0200b8;
		public static final int music_loop_list_focus=0x7f0200b9;
		public static final int music_loop_list_normal=0x7f0200ba;
		public static final int music_loop_list_press=0x7f0200bb;
		public static final int music_loop_order=0x7f0200bc;
		public static final int music_loop_order_focus=0x7f0200bd;
		public static final int music_loop_order_normal=0x7f0200be;
		public static final int music_loop_order_press=0x7f0200bf;
		public static final int music_loop_random=0x7f0200c0;
		public static final int music_loop_random_focus=0x7f0200c1;
		public static final int music_loop_random_normal=0x7f0200c2;
		public static final int music_loop_random_press=0x7f0200c3;
		public static final int music_loop_single=0x7f0200c4;
		public static final int music_loop_single_disable=0x7f0200c5;
		public static final int music_loop_single_disable_normal=0x7f0200c6;
		public static final int music_loop_single_focus=0x7f0200c7;
		public static final int music_loop_single_normal=0x7f0200c8;
		public static final int music_lyric_bg=0x7f0200c9;
		public static final int music_menu_bg=0x7f0200ca;
		public static final int music_needle=0x7f0200cb;
		public static final int music_next=0x7f0200cc;
		public static final int music_next_focus=0x7f0200cd;
		public static final int music_next_normal=0x7f0200ce;
		public static final int music_next_press=0x7f0200cf;
		public static final int music_online=0x7f0200d0;
		public static final int music_online_focus=0x7f0200d1;
		public static final int music_online_normal=0x7f0200d2;
		public static final int music_pause=0x7f0200d3;
		public static final int music_pause_focus=0x7f0200d4;
		public static final int music_pause_normal=0x7f0200d5;
		public static final int music_pause_press=0x7f0200d6;
		public static final int music_pic=0x7f0200d7;
		public static final int music_previous=0x7f0200d8;
		public static final int music_previous_focus=0x7f0200d9;
		public static final int music_previous_normal=0x7f0200da;
		public static final int music_previous_press=0x7f0200db;
		public static final int music_reel=0x7f0200dc;
		public static final int music_seek_bar=0x7f0200dd;
		public static final int music_seek_bar_first=0x7f0200de;
		public static final int music_start=0x7f0200df;
		public static final int music_start_focus=0x7f0200e0;
		public static final int music_start_normal=0x7f0200e1;
		public static final int music_start_press=0x7f0200e2;
		public static final int music_thumb=0x7f0200e3;
		public static final int new_music_collect=0x7f0200e4;
		public static final int new_music_list=0x7f0200e5;
		public static final int new_music_next=0x7f0200e6;
		public static final int new_music_share=0x7f0200e7;
		public static final int new_music_up=0x7f0200e8;
		public static final int notification_bg=0x7f0200e9;
		public static final int notification_item_bg=0x7f0200ea;
		public static final int notification_num_bg=0x7f0200eb;
		public static final int personal_book=0x7f0200ec;
		public static final int personal_incantation=0x7f0200ed;
		public static final int personal_item=0x7f0200ee;
		public static final int personal_item_focus=0x7f0200ef;
		public static final int personal_music=0x7f0200f0;
		public static final int personal_qrcode_bg=0x7f0200f1;
		public static final int personal_qrcode_bg_focus=0x7f0200f2;
		public static final int personal_qrcode_bg_normal=0x7f0200f3;
		public static final int personal_share=0x7f0200f4;
		public static final int personal_user_logo=0x7f0200f5;
		public static final int qr_code_bg=0x7f0200f6;
		public static final int question_mark_begin=0x7f0200f7;
		public static final int question_mark_end=0x7f0200f8;
		public static final int scrollbar=0x7f0200f9;
		public static final int tb_munion_icon=0x7f0200fa;
		public static final int tb_munion_item_selector=0x7f0200fb;
		public static final int text_bg=0x7f0200fc;
		public static final int umeng_common_gradient_green=0x7f0200fd;
		public static final int umeng_common_gradient_orange=0x7f0200fe;
		public static final int umeng_common_gradient_red=0x7f0200ff;
		public static final int umeng_update_btn_check_off_focused_holo_light=0x7f020100;
		public static final int umeng_update_btn_check_off_holo_light=0x7f020101;
		public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f020102;
		public static final int umeng_update_btn_check_on_focused_holo_light=0x7f020103;
		public static final int umeng_update_btn_check_on_holo_light=0x7f020104;
		public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f020105;
		public static final int umeng_update_button_cancel_bg_focused=0x7f020106;
		public static final int umeng_update_button_cancel_bg_normal=0x7f020107;
		public static final int umeng_update_button_cancel_bg_selector=0x7f020108;
		public static final int umeng_update_button_cancel_bg_tap=0x7f020109;
		public static final int umeng_update_button_check_selector=0x7f02010a;
		public static final int umeng_update_button_close_bg_selector=0x7f02010b;
		public static final int umeng_update_button_ok_bg_focused=0x7f02010c;
		public static final int umeng_update_button_ok_bg_normal=0x7f02010d;
		public static final int umeng_update_button_ok_bg_selector=0x7f02010e;
		public static final int umeng_update_button_ok_bg_tap=0x7f02010f;
		public static final int umeng_update_close_bg_normal=0x7f020110;
		public static final int umeng_update_close_bg_tap=0x7f020111;
		public static final int umeng_update_dialog_bg=0x7f020112;
		public static final int umeng_update_title_bg=0x7f020113;
		public static final int umeng_update_wifi_disable=0x7f020114;
		public static final int video_play=0x7f020115;
	//@formatter:on
    }

    public static final class fraction {
        //@formatter:off
		public static final int lb_browse_header_unselect_alpha=0x7f0d0000;
		public static final int lb_browse_rows_scale=0x7f0d0001;
		public static final int lb_focus_zoom_factor_large=0x7f0d0002;
		public static final int lb_focus_zoom_factor_medium=0x7f0d0003;
		public static final int lb_focus_zoom_factor_small=0x7f0d0004;
		public static final int lb_search_bar_speech_orb_max_level_zoom=0x7f0d0005;
		public static final int lb_search_orb_focused_zoom=0x7f0d0006;
		public static final int lb_view_active_level=0x7f0d0007;
		public static final int lb_view_dimmed_level=0x7f0d0008;
	//@formatter:on
    }

    public static final class id {
        //@formatter:off
		public static final int activated=0x7f0e0012;
		public static final int ad_image=0x7f0e00c8;
		public static final int always=0x7f0e0013;
		public static final int background_color=0x7f0e00e1;
		public static final int background_dim=0x7f0e00e4;
		public static final int background_imagein=0x7f0e00e3;
		public static final int background_imageout=0x7f0e00e2;
		public static final int background_theme=0x7f0e00e0;
		public static final int bottom_spacer=0x7f0e0078;
		public static final int browse_badge=0x7f0e0086;
		public static final int browse_container_dock=0x7f0e004d;
		public static final int browse_dummy=0x7f0e004b;
		public static final int browse_frame=0x7f0e004c;
		public static final int browse_grid=0x7f0e0089;
		public static final int browse_grid_dock=0x7f0e008a;
		public static final int browse_headers=0x7f0e0062;
		public static final int browse_headers_dock=0x7f0e004e;
		public static final int browse_orb=0x7f0e0088;
		public static final int browse_title=0x7f0e0087;
		public static final int browse_title_group=0x7f0e004f;
		public static final int btCalNextMonth=0x7f0e0023;
		public static final int btCalPrevMonth=0x7f0e0022;
		public static final int button=0x7f0e0051;
		public static final int collect=0x7f0e009f;
		public static final int container_list=0x7f0e007b;
		public static final int content_text=0x7f0e0067;
		public static final int control_bar=0x7f0e0050;
		public static final int controls_card=0x7f0e0073;
		public static final int controls_container=0x7f0e006f;
		public static final int controls_dock=0x7f0e0076;
		public static final int current_time=0x7f0e0071;
		public static final int description=0x7f0e006d;
		public static final int description_dock=0x7f0e0074;
		public static final int details_frame=0x7f0e0058;
		public static final int details_overview=0x7f0e0059;
		public static final int details_overview_actions=0x7f0e005d;
		public static final int details_overview_description=0x7f0e005c;
		public static final int details_overview_image=0x7f0e005a;
		public static final int details_overview_right_panel=0x7f0e005b;
		public static final int dummy=0x7f0e0056;
		public static final int error_frame=0x7f0e005e;
		public static final int extra=0x7f0e0015;
		public static final int extra_badge=0x7f0e0068;
		public static final int fade_mask=0x7f0e0069;
		public static final int fade_out_edge=0x7f0e0063;
		public static final int focusableView=0x7f0e0019;
		public static final int fragment_dock=0x7f0e0057;
		public static final int horizontalScrollView=0x7f0e008e;
		public static final int hovercard_panel=0x7f0e006b;
		public static final int ibList=0x7f0e0099;
		public static final int ibLoop=0x7f0e009e;
		public static final int ibNext=0x7f0e009d;
		public static final int ibPer=0x7f0e009b;
		public static final int ibShare=0x7f0e009a;
		public static final int ibStartPause=0x7f0e009c;
		public static final int icon=0x7f0e0052;
		public static final int image=0x7f0e005f;
		public static final int imageView=0x7f0e00df;
		public static final int incantation_viewpager=0x7f0e003c;
		public static final int info=0x7f0e0016;
		public static final int infoOver=0x7f0e000e;
		public static final int infoUnder=0x7f0e000f;
		public static final int infoUnderWithExtra=0x7f0e0010;
		public static final int info_field=0x7f0e0065;
		public static final int item1=0x7f0e00af;
		public static final int item2=0x7f0e00b0;
		public static final int item3=0x7f0e00b1;
		public static final int item4=0x7f0e00b2;
		public static final int item5=0x7f0e00b3;
		public static final int item6=0x7f0e00b4;
		public static final int item7=0x7f0e00b5;
		public static final int ivBook=0x7f0e001b;
		public static final int ivDelete=0x7f0e00a9;
		public static final int ivDownload=0x7f0e00ac;
		public static final int ivGramophone=0x7f0e00a3;
		public static final int ivMakeAttitude=0x7f0e0033;
		public static final int ivMaster=0x7f0e0093;
		public static final int ivMore=0x7f0e0095;
		public static final int ivMusicPic=0x7f0e00a0;
		public static final int ivNeedle=0x7f0e00a4;
		public static final int ivQRCode=0x7f0e0030;
		public static final int ivStop=0x7f0e001c;
		public static final int ivTop=0x7f0e00b6;
		public static final int ivVideo=0x7f0e00dd;
		public static final int ivXiaomiLogo=0x7f0e0034;
		public static final int lb_action_button=0x7f0e004a;
		public static final int lb_control_closed_captioning=0x7f0e0000;
		public static final int lb_control_fast_forward=0x7f0e0001;
		public static final int lb_control_fast_rewind=0x7f0e0002;
		public static final int lb_control_high_quality=0x7f0e0003;
		public static final int lb_control_more_actions=0x7f0e0004;
		public static final int lb_control_play_pause=0x7f0e0005;
		public static final int lb_control_repeat=0x7f0e0006;
		public static final int lb_control_shuffle=0x7f0e0007;
		public static final int lb_control_skip_next=0x7f0e0008;
		public static final int lb_control_skip_previous=0x7f0e0009;
		public static final int lb_control_thumbs_down=0x7f0e000a;
		public static final int lb_control_thumbs_up=0x7f0e000b;
		public static final int lb_details_description_body=0x7f0e0055;
		public static final int lb_details_description_subtitle=0x7f0e0054;
		public static final int lb_details_description_title=0x7f0e0053;
		public static final int lb_focus_animator=0x7f0e000c;
		public static final int lb_results_frame=0x7f0e0081;
		public static final int lb_row_container_header_dock=0x7f0e0079;
		public static final int lb_search_bar=0x7f0e0082;
		public static final int lb_search_bar_badge=0x7f0e007e;
		public static final int lb_search_bar_items=0x7f0e007d;
		public static final int lb_search_bar_speech_orb=0x7f0e007c;
		public static final int lb_search_text_editor=0x7f0e007f;
		public static final int lb_search_frame=0x7f0e0080;
		public static final int lb_shadow_focused=0x7f0e0085;
		public static final int lb_shadow_normal=0x7f0e0084;
		public static final int lb_slide_transition_value=0x7f0e000d;
		public static final int llBook=0x7f0e00c0;
		public static final int llCenter=0x7f0e0096;
		public static final int llIncantation=0x7f0e00c3;
		public static final int llMusic=0x7f0e00c6;
		public static final int llMusicMenu=0x7f0e0097;
		public static final int llQRCode=0x7f0e00b7;
		public static final int llShare=0x7f0e00bf;
		public static final int llTag=0x7f0e00aa;
		public static final int loading=0x7f0e00cc;
		public static final int lyricView=0x7f0e00a2;
		public static final int main=0x7f0e0017;
		public static final int mainContent=0x7f0e008c;
		public static final int mainLayout=0x7f0e008b;
		public static final int mainOnly=0x7f0e0011;
		public static final int main_image=0x7f0e0064;
		public static final int message=0x7f0e0060;
		public static final int minus=0x7f0e0037;
		public static final int more_actions_dock=0x7f0e0070;
		public static final int musicList=0x7f0e00a7;
		public static final int play_bottom=0x7f0e0040;
		public static final int playback_progress=0x7f0e006e;
		public static final int plus=0x7f0e0038;
		public static final int progressBar=0x7f0e0092;
		public static final int progress_frame=0x7f0e00ca;
		public static final int promoter_frame=0x7f0e00c9;
		public static final int relativeLayout=0x7f0e008f;
		public static final int rlBottom=0x7f0e001e;
		public static final int rlCalItem=0x7f0e0028;
		public static final int rlCalItemBg=0x7f0e0029;
		public static final int rlCalendarBottomDescription=0x7f0e0026;
		public static final int rlCalendarTopBar=0x7f0e0020;
		public static final int rlQRCode=0x7f0e003d;
		public static final int root=0x7f0e008d;
		public static final int row_content=0x7f0e006a;
		public static final int row_header=0x7f0e0061;
		public static final int sbPlayer=0x7f0e003f;
		public static final int scale_frame=0x7f0e007a;
		public static final int search_orb=0x7f0e0083;
		public static final int secondary_controls_dock=0x7f0e0077;
		public static final int selected=0x7f0e0014;
		public static final int spacer=0x7f0e0075;
		public static final int status_msg=0x7f0e00cb;
		public static final int svIncantation=0x7f0e0039;
		public static final int title=0x7f0e006c;
		public static final int title_text=0x7f0e0066;
		public static final int tlCalendarCenterGrid=0x7f0e0025;
		public static final int tlCalendarCenterTable=0x7f0e0024;
		public static final int total_time=0x7f0e0072;
		public static final int tvBookDate=0x7f0e00c1;
		public static final int tvBookName=0x7f0e00c2;
		public static final int tvBookNum=0x7f0e00ba;
		public static final int tvCalDetailSelectedDayDetailText=0x7f0e0027;
		public static final int tvCalItemDay=0x7f0e002a;
		public static final int tvCalItemDayDescription=0x7f0e002b;
		public static final int tvCalSelectedDayText=0x7f0e0021;
		public static final int tvCancel=0x7f0e002e;
		public static final int tvContent=0x7f0e002d;
		public static final int tvDay=0x7f0e0036;
		public static final int tvDeleteTips=0x7f0e00a8;
		public static final int tvDuration=0x7f0e0042;
		public static final int tvExplain=0x7f0e003a;
		public static final int tvExplainMantra=0x7f0e0048;
		public static final int tvIncantationDate=0x7f0e00c4;
		public static final int tvIncantationName=0x7f0e00c5;
		public static final int tvIncantationNum=0x7f0e00bb;
		public static final int tvInnerwordNum=0x7f0e00be;
		public static final int tvLocal=0x7f0e00a5;
		public static final int tvLoop=0x7f0e0044;
		public static final int tvMantra=0x7f0e003b;
		public static final int tvMusicDate=0x7f0e00c7;
		public static final int tvMusicList=0x7f0e0098;
		public static final int tvMusicName=0x7f0e00ad;
		public static final int tvMusicNum=0x7f0e00bc;
		public static final int tvName=0x7f0e001a;
		public static final int tvNext=0x7f0e0047;
		public static final int tvNotificationNum=0x7f0e00bd;
		public static final int tvNum=0x7f0e0043;
		public static final int tvOK=0x7f0e002f;
		public static final int tvOnline=0x7f0e00a6;
		public static final int tvPage=0x7f0e001f;
		public static final int tvPosition=0x7f0e0041;
		public static final int tvPracticeNum=0x7f0e00b8;
		public static final int tvPrevious=0x7f0e0045;
		public static final int tvProgress=0x7f0e00ab;
		public static final int tvQRCodeTips=0x7f0e003e;
		public static final int tvShare=0x7f0e0049;
		public static final int tvSinger=0x7f0e00a1;
		public static final int tvStartPause=0x7f0e0046;
		public static final int tvSubscribe=0x7f0e0094;
		public static final int tvTips=0x7f0e0032;
		public static final int tvTitle=0x7f0e002c;
		public static final int tvVersion=0x7f0e0091;
		public static final int tvVideoNum=0x7f0e00b9;
		public static final int tvWirelessTips=0x7f0e0090;
		public static final int tvYearMonth=0x7f0e0035;
		public static final int umeng_common_icon_view=0x7f0e00cd;
		public static final int umeng_common_notification=0x7f0e00d1;
		public static final int umeng_common_notification_controller=0x7f0e00ce;
		public static final int umeng_common_progress_bar=0x7f0e00d4;
		public static final int umeng_common_progress_text=0x7f0e00d3;
		public static final int umeng_common_rich_notification_cancel=0x7f0e00d0;
		public static final int umeng_common_rich_notification_continue=0x7f0e00cf;
		public static final int umeng_common_title=0x7f0e00d2;
		public static final int umeng_update_content=0x7f0e00d8;
		public static final int umeng_update_frame=0x7f0e00d5;
		public static final int umeng_update_id_cancel=0x7f0e00db;
		public static final int umeng_update_id_check=0x7f0e00d9;
		public static final int umeng_update_id_close=0x7f0e00d7;
		public static final int umeng_update_id_ignore=0x7f0e00dc;
		public static final int umeng_update_id_ok=0x7f0e00da;
		public static final int umeng_update_wifi_indicator=0x7f0e00d6;
		public static final int videoView=0x7f0e00de;
		public static final int viewPager=0x7f0e0031;
		public static final int vpBookContent=0x7f0e001d;
		public static final int wrap_content=0x7f0e0018;
		public static final int wvContent=0x7f0e00ae;
	//@formatter:on
    }

    public static final class integer {
        //@formatter:off
		public static final int lb_browse_headers_transition_delay=0x7f0f0000;
		public static final int lb_browse_headers_transition_duration=0x7f0f0001;
		public static final int lb_browse_rows_anim_duration=0x7f0f0002;
		public static final int lb_card_activated_animation_duration=0x7f0f0003;
		public static final int lb_card_selected_animation_delay=0x7f0f0004;
		public static final int lb_card_selected_animation_duration=0x7f0f0005;
		public static final int lb_details_description_body_max_lines=0x7f0f0006;
		public static final int lb_details_description_body_min_lines=0x7f0f0007;
		public static final int lb_details_description_subtitle_max_lines=0x7f0f0008;
		public static final int lb_details_description_title_max_lines=0x7f0f0009;
		public static final int lb_error_message_max_lines=0x7f0f000a;
		public static final int lb_playback_bg_fade_in_ms=0x7f0f000b;
		public static final int lb_playback_bg_fade_out_ms=0x7f0f000c;
		public static final int lb_playback_controls_fade_in_ms=0x7f0f000d;
		public static final int lb_playback_controls_fade_out_ms=0x7f0f000e;
		public static final int lb_playback_controls_show_time_ms=0x7f0f000f;
		public static final int lb_playback_description_fade_in_ms=0x7f0f0010;
		public static final int lb_playback_description_fade_out_ms=0x7f0f0011;
		public static final int lb_playback_rows_fade_delay_ms=0x7f0f0012;
		public static final int lb_playback_rows_fade_in_ms=0x7f0f0013;
		public static final int lb_playback_rows_fade_out_ms=0x7f0f0014;
		public static final int lb_search_bar_speech_mode_background_alpha=0x7f0f0015;
		public static final int lb_search_bar_text_mode_background_alpha=0x7f0f0016;
		public static final int lb_search_orb_pulse_duration_ms=0x7f0f0017;
		public static final int lb_search_orb_scale_duration_ms=0x7f0f0018;
	//@formatter:on
    }

    public static final class layout {
        //@formatter:off
		public static final int book_item=0x7f030000;
		public static final int book_read_activity=0x7f030001;
		public static final int calendar_activity=0x7f030002;
		public static final int calendar_item=0x7f030003;
		public static final int dialog_fragment_two_button=0x7f030004;
		public static final int download_app_activity=0x7f030005;
		public static final int first_activity=0x7f030006;
		public static final int first_item=0x7f030007;
		public static final int font_set_dialog=0x7f030008;
		public static final int incantation_explain=0x7f030009;
		public static final int incantation_item=0x7f03000a;
		public static final int incantation_mantra=0x7f03000b;
		public static final int incantation_play_activity=0x7f03000c;
		public static final int lb_action_1_line=0x7f03000d;
		public static final int lb_action_2_lines=0x7f03000e;
		public static final int lb_background_window=0x7f03000f;
		public static final int lb_browse_fragment=0x7f030010;
		public static final int lb_browse_title=0x7f030011;
		public static final int lb_card_color_overlay=0x7f030012;
		public static final int lb_control_bar=0x7f030013;
		public static final int lb_control_button_primary=0x7f030014;
		public static final int lb_control_button_secondary=0x7f030015;
		public static final int lb_details_description=0x7f030016;
		public static final int lb_details_fragment=0x7f030017;
		public static final int lb_details_overview=0x7f030018;
		public static final int lb_error_fragment=0x7f030019;
		public static final int lb_header=0x7f03001a;
		public static final int lb_headers_fragment=0x7f03001b;
		public static final int lb_image_card_view=0x7f03001c;
		public static final int lb_list_row=0x7f03001d;
		public static final int lb_list_row_hovercard=0x7f03001e;
		public static final int lb_playback_controls=0x7f03001f;
		public static final int lb_playback_controls_row=0x7f030020;
		public static final int lb_row_container=0x7f030021;
		public static final int lb_row_header=0x7f030022;
		public static final int lb_rows_fragment=0x7f030023;
		public static final int lb_search_bar=0x7f030024;
		public static final int lb_search_fragment=0x7f030025;
		public static final int lb_search_orb=0x7f030026;
		public static final int lb_shadow=0x7f030027;
		public static final int lb_speech_orb=0x7f030028;
		public static final int lb_title_view=0x7f030029;
		public static final int lb_vertical_grid=0x7f03002a;
		public static final int lb_vertical_grid_fragment=0x7f03002b;
		public static final int main_activity=0x7f03002c;
		public static final int main_content_fragment=0x7f03002d;
		public static final int master_item=0x7f03002e;
		public static final int master_subscribe_activity=0x7f03002f;
		public static final int master_subscribe_item=0x7f030030;
		public static final int more_item=0x7f030031;
		public static final int music_fragment=0x7f030032;
		public static final int music_list_dialog_fragment=0x7f030033;
		public static final int music_local_item=0x7f030034;
		public static final int music_online_item=0x7f030035;
		public static final int music_share_dialog_fragment=0x7f030036;
		public static final int my_webview_activity=0x7f030037;
		public static final int notification_activity=0x7f030038;
		public static final int notification_layout1=0x7f030039;
		public static final int notification_layout2=0x7f03003a;
		public static final int notification_layout3=0x7f03003b;
		public static final int notification_top_fragment=0x7f03003c;
		public static final int personal_fragment=0x7f03003d;
		public static final int tb_munion_aditem=0x7f03003e;
		public static final int tb_munion_adview=0x7f03003f;
		public static final int umeng_common_download_notification=0x7f030040;
		public static final int umeng_update_dialog=0x7f030041;
		public static final int video_item=0x7f030042;
		public static final int video_player_activity=0x7f030043;
		public static final int wallpaper_fragment=0x7f030044;
	//@formatter:on
    }

    public static final class raw {
        //@formatter:off
		public static final int lb_voice_failure=0x7f070000;
		public static final int lb_voice_no_input=0x7f070001;
		public static final int lb_voice_open=0x7f070002;
		public static final int lb_voice_success=0x7f070003;
	//@formatter:on
    }

    public static final class string {
        //@formatter:off
		public static final int GreatCompassionMantra=0x7f080019;
		public static final int OmManiPedmeHong=0x7f08001a;
		public static final int Relieved=0x7f08001b;
		public static final int UMAppUpdate=0x7f08001c;
		public static final int UMBreak_Network=0x7f08001d;
		public static final int UMDialog_InstallAPK=0x7f08001e;
		public static final int UMGprsCondition=0x7f08001f;
		public static final int UMIgnore=0x7f080020;
		public static final int UMNewVersion=0x7f080021;
		public static final int UMNotNow=0x7f080022;
		public static final int UMTargetSize=0x7f080023;
		public static final int UMToast_IsUpdating=0x7f080024;
		public static final int UMUpdateCheck=0x7f080025;
		public static final int UMUpdateContent=0x7f080026;
		public static final int UMUpdateNow=0x7f080027;
		public static final int UMUpdateSize=0x7f080028;
		public static final int UMUpdateTitle=0x7f080029;
		public static final int app_name=0x7f08002a;
		public static final int book=0x7f08002b;
		public static final int book_max_font_size_limit=0x7f08002c;
		public static final int book_min_font_size_limit=0x7f08002d;
		public static final int calendar_title=0x7f08002e;
		public static final int calendar_week_fri_s=0x7f08002f;
		public static final int calendar_week_mon_s=0x7f080030;
		public static final int calendar_week_sat_s=0x7f080031;
		public static final int calendar_week_sun_s=0x7f080032;
		public static final int calendar_week_thu_s=0x7f080033;
		public static final int calendar_week_tue_s=0x7f080034;
		public static final int calendar_week_wed_s=0x7f080035;
		public static final int cancel=0x7f080036;
		public static final int download_app=0x7f080037;
		public static final int enter=0x7f080038;
		public static final int great_compassion_mantra=0x7f080039;
		public static final int incantation=0x7f08003a;
		public static final int incantation_explain=0x7f08003b;
		public static final int incantation_loop_single=0x7f08003c;
		public static final int incantation_loop_single_cancel=0x7f08003d;
		public static final int incantation_mantra=0x7f08003e;
		public static final int incantation_share=0x7f08003f;
		public static final int incantation_share_tips=0x7f080040;
		public static final int incantation_times=0x7f080041;
		public static final int lb_playback_controls_closed_captioning_disable=0x7f080000;
		public static final int lb_playback_controls_closed_captioning_enable=0x7f080001;
		public static final int lb_playback_controls_fast_forward=0x7f080002;
		public static final int lb_playback_controls_high_quality_disable=0x7f080003;
		public static final int lb_playback_controls_high_quality_enable=0x7f080004;
		public static final int lb_playback_controls_more_actions=0x7f080005;
		public static final int lb_playback_controls_pause=0x7f080006;
		public static final int lb_playback_controls_play=0x7f080007;
		public static final int lb_playback_controls_repeat_all=0x7f080008;
		public static final int lb_playback_controls_repeat_none=0x7f080009;
		public static final int lb_playback_controls_repeat_one=0x7f08000a;
		public static final int lb_playback_controls_rewind=0x7f08000b;
		public static final int lb_playback_controls_shuffle_disable=0x7f08000c;
		public static final int lb_playback_controls_shuffle_enable=0x7f08000d;
		public static final int lb_playback_controls_skip_next=0x7f08000e;
		public static final int lb_playback_controls_skip_previous=0x7f08000f;
		public static final int lb_playback_controls_thumb_down=0x7f080010;
		public static final int lb_playback_controls_thumb_down_outline=0x7f080011;
		public static final int lb_playback_controls_thumb_up=0x7f080012;
		public static final int lb_playback_controls_thumb_up_outline=0x7f080013;
		public static final int lb_search_bar_hint=0x7f080014;
		public static final int lb_search_bar_hint_speech=0x7f080015;
		public static final int lb_search_bar_hint_with_title=0x7f080016;
		public static final int lb_search_bar_hint_with_title_speech=0x7f080017;
		public static final int master_subscribe_add=0x7f080042;
		public static final int master_subscribe_add_tips=0x7f080043;
		public static final int master_subscribe_cancel=0x7f080044;
		public static final int master_subscribe_cancel_tips=0x7f080045;
		public static final int master_subscribe_title=0x7f080046;
		public static final int music_download_wait=0x7f080047;
		public static final int music_edit_tips=0x7f080048;
		public static final int music_local=0x7f080049;
		public static final int music_local_tips=0x7f08004a;
		public static final int music_loop_list=0x7f08004b;
		public static final int music_loop_order=0x7f08004c;
		public static final int music_loop_random=0x7f08004d;
		public static final int music_loop_single=0x7f08004e;
		public static final int music_next=0x7f08004f;
		public static final int music_online=0x7f080050;
		public static final int music_pause=0x7f080051;
		public static final int music_previous=0x7f080052;
		public static final int music_share=0x7f080053;
		public static final int music_start=0x7f080054;
		public static final int music_tag_new=0x7f080055;
		public static final int music_tag_recommend=0x7f080056;
		public static final int network_error=0x7f080057;
		public static final int notification_content_tag=0x7f080058;
		public static final int notification_date_tag=0x7f080059;
		public static final int notification_image_tag=0x7f08005a;
		public static final int notification_title=0x7f08005b;
		public static final int notification_title_tag=0x7f08005c;
		public static final int ok=0x7f08005d;
		public static final int om_mani_pedme_hong=0x7f08005e;
		public static final int orb_search_action=0x7f080018;
		public static final int personal_login_success=0x7f08005f;
		public static final int personal_login_tip=0x7f080060;
		public static final int personal_logout_content=0x7f080061;
		public static final int personal_logout_title=0x7f080062;
		public static final int personal_practice=0x7f080063;
		public static final int personal_share=0x7f080064;
		public static final int personal_share_more_than=0x7f080065;
		public static final int relieved=0x7f080066;
		public static final int setting=0x7f080067;
		public static final int tb_munion_tip_download_prefix=0x7f080068;
		public static final int umeng_common_action_cancel=0x7f080069;
		public static final int umeng_common_action_continue=0x7f08006a;
		public static final int umeng_common_action_info_exist=0x7f08006b;
		public static final int umeng_common_action_pause=0x7f08006c;
		public static final int umeng_common_download_failed=0x7f08006d;
		public static final int umeng_common_download_finish=0x7f08006e;
		public static final int umeng_common_download_notification_prefix=0x7f08006f;
		public static final int umeng_common_icon=0x7f080070;
		public static final int umeng_common_info_interrupt=0x7f080071;
		public static final int umeng_common_network_break_alert=0x7f080072;
		public static final int umeng_common_patch_finish=0x7f080073;
		public static final int umeng_common_pause_notification_prefix=0x7f080074;
		public static final int umeng_common_silent_download_finish=0x7f080075;
		public static final int umeng_common_start_download_notification=0x7f080076;
		public static final int umeng_common_start_patch_notification=0x7f080077;
		public static final int wireless_msg=0x7f080078;
		public static final int wireless_setting=0x7f080079;
		public static final int wireless_setting_enter=0x7f08007a;
		public static final int wireless_title=0x7f08007b;
	//@formatter:on
    }

    public static final class style {
        //@formatter:off
		public static final int AppTheme=0x7f090004;
		public static final int AppThemeFullscreen=0x7f090005;
		public static final int LeftDialogAnimation=0x7f090006;
		public static final int ProgressDialog=0x7f090007;
		public static final int RightDialogAnimation=0x7f090008;
		public static final int TextAppearance_Leanback=0x7f090009;
		public static final int TextAppearance_LeanbackBase=0x7f090001;
		public static final int TextAppearance_Leanback_DetailsActionButton=0x7f09000a;
		public static final int TextAppearance_Leanback_DetailsDescriptionBody=0x7f09000b;
		public static final int TextAppearance_Leanback_DetailsDescriptionSubtitle=0x7f09000c;
		public static final int TextAppearance_Leanback_DetailsDescriptionTitle=0x7f09000d;
		public static final int TextAppearance_Leanback_ErrorMessage=0x7f09000e;
		public static final int TextAppearance_Leanback_Header=0x7f09000f;
		public static final int TextAppearance_Leanback_PlaybackControlsTime=0x7f090010;
		public static final int TextAppearance_Leanback_Row_Header=0x7f090011;
		public static final int TextAppearance_Leanback_Row_HoverCardDescription=0x7f090012;
		public static final int TextAppearance_Leanback_Row_HoverCardTitle=0x7f090013;
		public static final int TextAppearance_Leanback_SearchTextEdit=0x7f090014;
		public static final int TextAppearance_Leanback_Title=0x7f090015;
		public static final int Theme_Leanback=0x7f090016;
		public static final int Theme_LeanbackBase=0x7f090000;
		public static final int Widget_Leanback=0x7f090017;
		public static final int Widget_LeanbackBase=0x7f090003;
		public static final int Widget_Leanback_BaseCardViewStyle=0x7f090018;
		public static final int Widget_Leanback_DetailsActionButtonStyle=0x7f090019;
		public static final int Widget_Leanback_DetailsActionButtonStyleBase=0x7f090002;
		public static final int Widget_Leanback_DetailsDescriptionBodyStyle=0x7f09001a;
		public static final int Widget_Leanback_DetailsDescriptionSubtitleStyle=0x7f09001b;
		public static final int Widget_Leanback_DetailsDescriptionTitleStyle=0x7f09001c;
		public static final int Widget_Leanback_ErrorMessageStyle=0x7f09001d;
		public static final int Widget_Leanback_GridItems=0x7f09001e;
		public static final int Widget_Leanback_GridItems_VerticalGridView=0x7f09001f;
		public static final int Widget_Leanback_Header=0x7f090020;
		public static final int Widget_Leanback_Headers=0x7f090021;
		public static final int Widget_Leanback_Headers_VerticalGridView=0x7f090022;
		public static final int Widget_Leanback_ImageCardViewStyle=0x7f090023;
		public static final int Widget_Leanback_PlaybackControlsActionIconsStyle=0x7f090024;
		public static final int Widget_Leanback_PlaybackControlsButtonStyle=0x7f090025;
		public static final int Widget_Leanback_PlaybackControlsTimeStyle=0x7f090026;
		public static final int Widget_Leanback_Row=0x7f090027;
		public static final int Widget_Leanback_Row_Header=0x7f090028;
		public static final int Widget_Leanback_Row_HorizontalGridView=0x7f090029;
		public static final int Widget_Leanback_Row_HoverCardDescription=0x7f09002a;
		public static final int Widget_Leanback_Row_HoverCardTitle=0x7f09002b;
		public static final int Widget_Leanback_Rows=0x7f09002c;
		public static final int Widget_Leanback_Rows_VerticalGridView=0x7f09002d;
		public static final int Widget_Leanback_SearchOrbViewStyle=0x7f09002e;
		public static final int Widget_Leanback_Title=0x7f09002f;
		public static final int Widget_Leanback_TitleView=0x7f090032;
		public static final int Widget_Leanback_Title_Icon=0x7f090030;
		public static final int Widget_Leanback_Title_Text=0x7f090031;
		public static final int leftDialog=0x7f090033;
		public static final int rightDialog=0x7f090034;
	//@formatter:on
    }

    public static final class styleable {
        //@formatter:off
		public static final int[] LeanbackTheme={0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
				0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
				0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
				0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
				0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
				0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
				0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
				0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
				0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
				0x7f010024, 0x7f010025};
		public static final int[] lbBaseCardView={0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029,
				0x7f01002a, 0x7f01002b};
		public static final int[] lbBaseCardView_Layout={0x7f01002c};
		public static final int[] lbBaseGridView={0x010100af, 0x7f01002d, 0x7f01002e, 0x7f01002f,
				0x7f010030};
		public static final int[] lbHorizontalGridView={0x7f010031, 0x7f010032};
		public static final int[] lbImageCardView={0x7f010033};
		public static final int[] lbPlaybackControlsActionIcons={0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037,
				0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b,
				0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f,
				0x7f010040, 0x7f010041, 0x7f010042};
		public static final int[] lbSearchOrbView={0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046};
		public static final int[] lbVerticalGridView={0x7f010047, 0x7f010048};

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#gravity}
		 * attribute's value can be found in the {@link #lbBaseGridView} array.
		 */
		public static final int lbBaseGridView_android_gravity=0;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#layout_viewType}
		 * attribute's value can be found in the {@link #lbBaseCardView_Layout} array.
		 */
		public static final int lbBaseCardView_Layout_layout_viewType=0;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#rowHeight}
		 * attribute's value can be found in the {@link #lbHorizontalGridView} array.
		 */
		public static final int lbHorizontalGridView_rowHeight=0;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#browsePaddingBottom}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_browsePaddingBottom=3;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#browsePaddingLeft}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_browsePaddingLeft=0;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#browsePaddingRight}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_browsePaddingRight=1;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#browsePaddingTop}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_browsePaddingTop=2;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#browseRowsFadingEdgeLength}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_browseRowsFadingEdgeLength=6;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#browseRowsMarginStart}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_browseRowsMarginStart=4;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#browseRowsMarginTop}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_browseRowsMarginTop=5;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#errorMessageStyle}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_errorMessageStyle=26;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#defaultSearchIcon}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_defaultSearchIcon=31;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#detailsDescriptionBodyStyle}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_detailsDescriptionBodyStyle=21;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#detailsDescriptionSubtitleStyle}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_detailsDescriptionSubtitleStyle=20;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#detailsDescriptionTitleStyle}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_detailsDescriptionTitleStyle=19;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#imageCardViewStyle}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_imageCardViewStyle=18;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#playbackControlsActionIcons}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_playbackControlsActionIcons=34;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#focusOutFront}
		 * attribute's value can be found in the {@link #lbBaseGridView} array.
		 */
		public static final int lbBaseGridView_focusOutFront=1;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#focusOutEnd}
		 * attribute's value can be found in the {@link #lbBaseGridView} array.
		 */
		public static final int lbBaseGridView_focusOutEnd=2;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#horizontalMargin}
		 * attribute's value can be found in the {@link #lbBaseGridView} array.
		 */
		public static final int lbBaseGridView_horizontalMargin=3;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#verticalMargin}
		 * attribute's value can be found in the {@link #lbBaseGridView} array.
		 */
		public static final int lbBaseGridView_verticalMargin=4;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#columnWidth}
		 * attribute's value can be found in the {@link #lbVerticalGridView} array.
		 */
		public static final int lbVerticalGridView_columnWidth=0;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#numberOfColumns}
		 * attribute's value can be found in the {@link #lbVerticalGridView} array.
		 */
		public static final int lbVerticalGridView_numberOfColumns=1;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#searchOrbColor}
		 * attribute's value can be found in the {@link #lbSearchOrbView} array.
		 */
		public static final int lbSearchOrbView_searchOrbColor=2;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#searchOrbBrightColor}
		 * attribute's value can be found in the {@link #lbSearchOrbView} array.
		 */
		public static final int lbSearchOrbView_searchOrbBrightColor=3;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#rowsVerticalGridStyle}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_rowsVerticalGridStyle=12;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#rowHoverCardDescriptionStyle}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_rowHoverCardDescriptionStyle=16;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#rowHoverCardTitleStyle}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_rowHoverCardTitleStyle=15;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#playbackControlsIconHighlightColor}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_playbackControlsIconHighlightColor=33;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#playbackControlsTimeStyle}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_playbackControlsTimeStyle=24;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#playbackProgressPrimaryColor}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_playbackProgressPrimaryColor=32;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#overlayDimMaskColor}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_overlayDimMaskColor=35;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#searchOrbIcon}
		 * attribute's value can be found in the {@link #lbSearchOrbView} array.
		 */
		public static final int lbSearchOrbView_searchOrbIcon=0;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#searchOrbIconColor}
		 * attribute's value can be found in the {@link #lbSearchOrbView} array.
		 */
		public static final int lbSearchOrbView_searchOrbIconColor=1;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#headerStyle}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_headerStyle=11;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#play}
		 * attribute's value can be found in the {@link #lbPlaybackControlsActionIcons} array.
		 */
		public static final int lbPlaybackControlsActionIcons_play=0;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#pause}
		 * attribute's value can be found in the {@link #lbPlaybackControlsActionIcons} array.
		 */
		public static final int lbPlaybackControlsActionIcons_pause=1;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#fast_forward}
		 * attribute's value can be found in the {@link #lbPlaybackControlsActionIcons} array.
		 */
		public static final int lbPlaybackControlsActionIcons_fast_forward=2;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#rewind}
		 * attribute's value can be found in the {@link #lbPlaybackControlsActionIcons} array.
		 */
		public static final int lbPlaybackControlsActionIcons_rewind=3;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#skip_next}
		 * attribute's value can be found in the {@link #lbPlaybackControlsActionIcons} array.
		 */
		public static final int lbPlaybackControlsActionIcons_skip_next=4;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#skip_previous}
		 * attribute's value can be found in the {@link #lbPlaybackControlsActionIcons} array.
		 */
		public static final int lbPlaybackControlsActionIcons_skip_previous=5;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#thumb_up_outline}
		 * attribute's value can be found in the {@link #lbPlaybackControlsActionIcons} array.
		 */
		public static final int lbPlaybackControlsActionIcons_thumb_up_outline=6;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#thumb_up}
		 * attribute's value can be found in the {@link #lbPlaybackControlsActionIcons} array.
		 */
		public static final int lbPlaybackControlsActionIcons_thumb_up=7;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#thumb_down_outline}
		 * attribute's value can be found in the {@link #lbPlaybackControlsActionIcons} array.
		 */
		public static final int lbPlaybackControlsActionIcons_thumb_down_outline=8;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#thumb_down}
		 * attribute's value can be found in the {@link #lbPlaybackControlsActionIcons} array.
		 */
		public static final int lbPlaybackControlsActionIcons_thumb_down=9;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#repeat}
		 * attribute's value can be found in the {@link #lbPlaybackControlsActionIcons} array.
		 */
		public static final int lbPlaybackControlsActionIcons_repeat=10;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#repeat_one}
		 * attribute's value can be found in the {@link #lbPlaybackControlsActionIcons} array.
		 */
		public static final int lbPlaybackControlsActionIcons_repeat_one=11;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#shuffle}
		 * attribute's value can be found in the {@link #lbPlaybackControlsActionIcons} array.
		 */
		public static final int lbPlaybackControlsActionIcons_shuffle=12;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#high_quality}
		 * attribute's value can be found in the {@link #lbPlaybackControlsActionIcons} array.
		 */
		public static final int lbPlaybackControlsActionIcons_high_quality=13;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#closed_captioning}
		 * attribute's value can be found in the {@link #lbPlaybackControlsActionIcons} array.
		 */
		public static final int lbPlaybackControlsActionIcons_closed_captioning=14;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#numberOfRows}
		 * attribute's value can be found in the {@link #lbHorizontalGridView} array.
		 */
		public static final int lbHorizontalGridView_numberOfRows=1;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#rowHeaderStyle}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_rowHeaderStyle=14;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#cardType}
		 * attribute's value can be found in the {@link #lbBaseCardView} array.
		 */
		public static final int lbBaseCardView_cardType=0;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#selectedAnimationDelay}
		 * attribute's value can be found in the {@link #lbBaseCardView} array.
		 */
		public static final int lbBaseCardView_selectedAnimationDelay=3;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#activatedAnimationDuration}
		 * attribute's value can be found in the {@link #lbBaseCardView} array.
		 */
		public static final int lbBaseCardView_activatedAnimationDuration=5;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#extraVisibility}
		 * attribute's value can be found in the {@link #lbBaseCardView} array.
		 */
		public static final int lbBaseCardView_extraVisibility=2;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#infoVisibility}
		 * attribute's value can be found in the {@link #lbBaseCardView} array.
		 */
		public static final int lbBaseCardView_infoVisibility=1;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#rowHorizontalGridStyle}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_rowHorizontalGridStyle=13;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#infoAreaBackground}
		 * attribute's value can be found in the {@link #lbImageCardView} array.
		 */
		public static final int lbImageCardView_infoAreaBackground=0;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#defaultSearchBrightColor}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_defaultSearchBrightColor=29;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#defaultSearchColor}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_defaultSearchColor=28;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#overlayDimDimmedLevel}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_overlayDimDimmedLevel=37;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#defaultBrandColor}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_defaultBrandColor=27;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#detailsActionButtonStyle}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_detailsActionButtonStyle=22;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#selectedAnimationDuration}
		 * attribute's value can be found in the {@link #lbBaseCardView} array.
		 */
		public static final int lbBaseCardView_selectedAnimationDuration=4;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#overlayDimActiveLevel}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_overlayDimActiveLevel=36;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#playbackControlsButtonStyle}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_playbackControlsButtonStyle=23;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#headersVerticalGridStyle}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_headersVerticalGridStyle=10;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#itemsVerticalGridStyle}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_itemsVerticalGridStyle=25;

		/**
		 * <p>This symbol is the offset where the {@link cn.alladex.templetv.R.attr#searchOrbViewStyle}
		 * attribute's value can be found in the {@link #LeanbackTheme} array.
		 */
		public static final int LeanbackTheme_searchOrbViewStyle=30;
		public static final int LeanbackTheme_baseCardViewStyle=17;
		public static final int LeanbackTheme_browseTitleIconStyle=8;
		public static final int LeanbackTheme_browseTitleTextStyle=7;
		public static final int LeanbackTheme_browseTitleViewStyle=9;
	//@formatter:on
    }

    public static final class transition {
        //@formatter:off
		public static final int lb_enter_transition=0x7f060000;
		public static final int lb_return_transition=0x7f060001;
		public static final int lb_shared_element_enter_transition=0x7f060002;
		public static final int lb_shared_element_return_transition=0x7f060003;
	//@formatter:on
    }
}
