package com.app.poshansudha;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int slide_in = 2130772012;
        public static int slide_out = 2130772013;

        private anim() {
        }
    }

    public static final class array {
        public static int menu = 2130903040;
        public static int menu1 = 2130903041;
        public static int reason_lactating = 2130903042;
        public static int reason_pregnant = 2130903043;

        private array() {
        }
    }

    public static final class color {
        public static int app_color = 2131099677;
        public static int black = 2131099682;
        public static int colorAccent = 2131099697;
        public static int colorPrimary = 2131099698;
        public static int colorPrimaryDark = 2131099699;
        public static int dark_gray = 2131099711;
        public static int hint_text_color = 2131099760;
        public static int transparent = 2131100439;
        public static int transparentBlack = 2131100440;
        public static int white = 2131100441;

        private color() {
        }
    }

    public static final class dimen {
        public static int _100sdp = 2131165184;
        public static int _10sdp = 2131165185;
        public static int _150sdp = 2131165186;
        public static int _15sdp = 2131165187;
        public static int _180sdp = 2131165188;
        public static int _18ssp = 2131165189;
        public static int _200sdp = 2131165190;
        public static int _20ssp = 2131165191;
        public static int _22ssp = 2131165192;
        public static int _25ssp = 2131165193;
        public static int _30sdp = 2131165194;
        public static int _32ssp = 2131165195;
        public static int _35ssp = 2131165196;
        public static int _3sdp = 2131165197;
        public static int _40ssp = 2131165198;
        public static int _5sdp = 2131165199;
        public static int _7sdp = 2131165200;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int arrow_down = 2131230839;
        public static int bg_fill = 2131230842;
        public static int bg_roundrect_ripple_light_border = 2131230843;
        public static int bg_toolbar = 2131230844;
        public static int blue_border_rounded_cornwe = 2131230845;
        public static int blue_fill__rounded_color = 2131230846;
        public static int change_info = 2131230855;
        public static int circle_shap = 2131230856;
        public static int cursor_color = 2131230876;
        public static int greencircle = 2131230884;
        public static int ic_add_photo = 2131230885;
        public static int ic_arrow_back_24 = 2131230886;
        public static int ic_edit = 2131230896;
        public static int ic_hide_pass = 2131230897;
        public static int ic_home_24 = 2131230898;
        public static int ic_lock_48 = 2131230900;
        public static int ic_person_48 = 2131230908;
        public static int ic_show_pass = 2131230910;
        public static int ic_true = 2131230911;
        public static int image_border = 2131230912;
        public static int img_annp = 2131230913;
        public static int img_daily_attendance = 2131230914;
        public static int img_dhatri_women = 2131230915;
        public static int img_food_stock = 2131230916;
        public static int img_masik_poshan = 2131230917;
        public static int img_pragnant_women = 2131230918;
        public static int img_regi = 2131230919;
        public static int img_upload = 2131230920;
        public static int privacy_policy = 2131230994;
        public static int redcircle = 2131230995;
        public static int rounded_corner_button = 2131230996;
        public static int splash = 2131230997;
        public static int tab_bg = 2131230998;
        public static int tab_bg_normal = 2131230999;
        public static int tab_bg_selected = 2131231000;
        public static int wave = 2131231004;
        public static int yellowcircle = 2131231005;

        private drawable() {
        }
    }

    public static final class font {
        public static int poppins_medium = 2131296256;
        public static int poppins_regular = 2131296257;

        private font() {
        }
    }

    public static final class id {
        public static int EDDdate = 2131361796;
        public static int EDDdate1 = 2131361797;
        public static int LMPdate = 2131361799;
        public static int LMPdate1 = 2131361800;
        public static int add_image = 2131361868;
        public static int annprashan = 2131361878;
        public static int atribLayout = 2131361884;
        public static int bID = 2131361890;
        public static int back_arrow = 2131361891;
        public static int ben_age = 2131361897;
        public static int ben_name = 2131361898;
        public static int ben_reg = 2131361899;
        public static int ben_uid = 2131361900;
        public static int benificery_name = 2131361901;
        public static int benname = 2131361902;
        public static int benname1 = 2131361903;
        public static int btn_Image = 2131361911;
        public static int btn_benifit_closed = 2131361912;
        public static int btn_change_pass = 2131361913;
        public static int btn_change_password = 2131361914;
        public static int btn_contact = 2131361915;
        public static int btn_ok = 2131361916;
        public static int card_view = 2131361921;
        public static int change_info = 2131361931;
        public static int child_gender = 2131361934;
        public static int child_gender1 = 2131361935;
        public static int chk_remain = 2131361936;
        public static int chkbuster_doj = 2131361937;
        public static int chktt1 = 2131361938;
        public static int chktt2 = 2131361939;
        public static int circle = 2131361941;
        public static int close_date = 2131361947;
        public static int comp_annp = 2131361950;
        public static int contact = 2131361954;
        public static int conv_ptol = 2131361960;
        public static int current_month = 2131361966;
        public static int daily_att_patrak_send = 2131361970;
        public static int daily_attendance = 2131361971;
        public static int demo_info = 2131361979;
        public static int dhatri = 2131361986;
        public static int dhatri_data = 2131361987;
        public static int district = 2131361996;
        public static int edt_MUAC = 2131362013;
        public static int edt_addressss = 2131362014;
        public static int edt_baby_hieght = 2131362015;
        public static int edt_baby_weight = 2131362016;
        public static int edt_bavda_geravo = 2131362017;
        public static int edt_bavda_gheravo = 2131362018;
        public static int edt_ben_address = 2131362019;
        public static int edt_ben_mobile = 2131362020;
        public static int edt_birth_time_baby_hieght_if_avail = 2131362021;
        public static int edt_birth_time_baby_weight = 2131362022;
        public static int edt_district = 2131362023;
        public static int edt_hb = 2131362024;
        public static int edt_hb_per_gdl = 2131362025;
        public static int edt_height = 2131362026;
        public static int edt_if_no_what = 2131362027;
        public static int edt_if_yes_what = 2131362028;
        public static int edt_mucv = 2131362029;
        public static int edt_number_of_delivery = 2131362030;
        public static int edt_reg_time_hight = 2131362031;
        public static int edt_reg_weight = 2131362032;
        public static int edt_state = 2131362033;
        public static int edt_stock_ni_matra = 2131362034;
        public static int edt_taluka = 2131362035;
        public static int edt_village = 2131362036;
        public static int edt_weight = 2131362037;
        public static int etNumber = 2131362045;
        public static int food_date = 2131362062;
        public static int food_date1 = 2131362063;
        public static int food_quntity = 2131362064;
        public static int geted_name = 2131362069;
        public static int height = 2131362079;
        public static int home = 2131362082;
        public static int id = 2131362090;
        public static int id1 = 2131362091;
        public static int images_videos_tab_layout = 2131362096;
        public static int khadya_stock_vigat = 2131362107;
        public static int laypass = 2131362110;
        public static int lbl_compound_wall = 2131362111;
        public static int lin_ann_prasashan_date = 2131362116;
        public static int lin_birth_stanpan_started_date = 2131362117;
        public static int lin_birth_stanpan_started_water_or_other = 2131362118;
        public static int lin_birth_type = 2131362119;
        public static int lin_compound_wall = 2131362120;
        public static int lin_compound_wall11 = 2131362121;
        public static int lin_dhatri = 2131362122;
        public static int lin_edd_date = 2131362123;
        public static int lin_jivit = 2131362124;
        public static int lin_last_masik = 2131362125;
        public static int lin_mother_stanpan = 2131362126;
        public static int lin_navjat_jati = 2131362127;
        public static int lin_prasuti_date = 2131362128;
        public static int lin_prasuti_type = 2131362129;
        public static int lin_sagarbha = 2131362130;
        public static int lin_sickl_cell_animiya = 2131362131;
        public static int lin_trimasiksd = 2131362132;
        public static int linear_birth_time_baby_weight = 2131362136;
        public static int linear_birth_time_baby_weight_if_avai = 2131362137;
        public static int linear_hb_per = 2131362138;
        public static int linear_if_no_what = 2131362139;
        public static int linear_if_yes_what = 2131362140;
        public static int linear_muac = 2131362141;
        public static int linear_reg_number = 2131362142;
        public static int linear_reg_time_hight = 2131362143;
        public static int linear_reg_time_weith = 2131362144;
        public static int linear_stadanter = 2131362145;
        public static int linear_std_range = 2131362146;
        public static int ll_hangami_click = 2131362150;
        public static int login = 2131362151;
        public static int masik_data_submit = 2131362154;
        public static int monthly_poshan = 2131362188;
        public static int name = 2131362214;
        public static int new_pass = 2131362225;
        public static int no_data = 2131362228;
        public static int p_name = 2131362255;
        public static int p_name1 = 2131362256;
        public static int pass = 2131362263;
        public static int pass_icon = 2131362264;
        public static int pass_icon1 = 2131362265;
        public static int prasutidate = 2131362274;
        public static int prasutidate1 = 2131362275;
        public static int privcy = 2131362277;
        public static int r_l = 2131362280;
        public static int r_l1 = 2131362281;
        public static int r_l2 = 2131362282;
        public static int r_ll = 2131362283;
        public static int rb_anya = 2131362286;
        public static int rb_ben_dhatri = 2131362287;
        public static int rb_ben_sagarbha = 2131362288;
        public static int rb_birth_birth_stanpan_started_water_or_other_yes = 2131362289;
        public static int rb_birth_birth_stanpan_started_yes = 2131362290;
        public static int rb_birth_stanpan_started_no = 2131362291;
        public static int rb_birth_stanpan_started_water_or_other_no = 2131362292;
        public static int rb_birth_type_jivit = 2131362293;
        public static int rb_birth_type_mrut = 2131362294;
        public static int rb_calcium_tab_no = 2131362295;
        public static int rb_calcium_tab_yes = 2131362296;
        public static int rb_dhatry = 2131362297;
        public static int rb_first_masik = 2131362298;
        public static int rb_garam_no = 2131362299;
        public static int rb_garam_yes = 2131362300;
        public static int rb_gre = 2131362301;
        public static int rb_hangami = 2131362302;
        public static int rb_ifa_no = 2131362303;
        public static int rb_ifa_yes = 2131362304;
        public static int rb_khangi = 2131362305;
        public static int rb_matra_100 = 2131362306;
        public static int rb_matra_25 = 2131362307;
        public static int rb_matra_50 = 2131362308;
        public static int rb_matra_75 = 2131362309;
        public static int rb_mother_stanpan_no = 2131362310;
        public static int rb_mother_stanpan_yes = 2131362311;
        public static int rb_navjat_jati_female = 2131362312;
        public static int rb_navjat_jati_male = 2131362313;
        public static int rb_prasuti_type_noraml = 2131362314;
        public static int rb_prasuti_type_operarion = 2131362315;
        public static int rb_sarkari = 2131362316;
        public static int rb_second_masik = 2131362317;
        public static int rb_sickl_cell_animiya_no = 2131362318;
        public static int rb_sickl_cell_animiya_yes = 2131362319;
        public static int rb_stanik = 2131362320;
        public static int rb_svagarbha = 2131362321;
        public static int rb_third_masik = 2131362322;
        public static int rg_ben_type = 2131362326;
        public static int rg_birth_stanpan_started_date = 2131362327;
        public static int rg_birth_stanpan_water_or_other = 2131362328;
        public static int rg_birth_type = 2131362329;
        public static int rg_calcium_tab = 2131362330;
        public static int rg_garam_bhojan_lidho = 2131362331;
        public static int rg_garam_bhojan_matra = 2131362332;
        public static int rg_ifa_tab = 2131362333;
        public static int rg_masik = 2131362334;
        public static int rg_mother_stanpan = 2131362335;
        public static int rg_navjat_jati = 2131362336;
        public static int rg_prasuti_area = 2131362337;
        public static int rg_prasuti_type = 2131362338;
        public static int rg_resident = 2131362339;
        public static int rg_sagdha = 2131362340;
        public static int rg_sikl_cell_animiya = 2131362341;
        public static int rl1 = 2131362346;
        public static int rvAnnprashan = 2131362349;
        public static int rvDhatri = 2131362350;
        public static int rvPragnent = 2131362351;
        public static int rvmdhatri = 2131362352;
        public static int rvmsagarbha = 2131362353;
        public static int sagarbha = 2131362354;
        public static int sagarbha_data = 2131362355;
        public static int set_image = 2131362380;
        public static int show_pass_btn = 2131362387;
        public static int sp_ben_name = 2131362397;
        public static int sp_item = 2131362398;
        public static int sp_reason = 2131362399;
        public static int taluko = 2131362437;
        public static int textgrid = 2131362448;
        public static int tl_ben_type = 2131362459;
        public static int toolbar = 2131362461;
        public static int toolbar_dhatri = 2131362462;
        public static int toolbar_sagarbha = 2131362463;
        public static int tv_1st_child_name = 2131362478;
        public static int tv_ann_prasashan_date = 2131362479;
        public static int tv_ann_prasashan_date_dhatri = 2131362480;
        public static int tv_awc_name = 2131362481;
        public static int tv_awc_worker_name = 2131362482;
        public static int tv_bavda_geravo = 2131362483;
        public static int tv_ben_type = 2131362484;
        public static int tv_birth_stanpan_started_date = 2131362485;
        public static int tv_birth_stanpan_started_water_or_other = 2131362486;
        public static int tv_birth_time_baby_weight = 2131362487;
        public static int tv_birth_time_baby_weight_if_avail = 2131362488;
        public static int tv_birth_type = 2131362489;
        public static int tv_block = 2131362490;
        public static int tv_close_date = 2131362491;
        public static int tv_daily_date = 2131362492;
        public static int tv_date = 2131362493;
        public static int tv_dis = 2131362494;
        public static int tv_edd_date = 2131362495;
        public static int tv_hb = 2131362496;
        public static int tv_hb_per = 2131362497;
        public static int tv_height = 2131362498;
        public static int tv_if_no_what = 2131362499;
        public static int tv_if_yes_what = 2131362500;
        public static int tv_last_masik = 2131362501;
        public static int tv_mother_stanpan = 2131362502;
        public static int tv_nabjat_jati = 2131362503;
        public static int tv_name = 2131362504;
        public static int tv_prasuti_area = 2131362505;
        public static int tv_prasuti_date = 2131362506;
        public static int tv_prasuti_date_dhatri = 2131362507;
        public static int tv_prasuti_type = 2131362508;
        public static int tv_reg_Weight = 2131362509;
        public static int tv_reg_date = 2131362510;
        public static int tv_reg_numbner = 2131362511;
        public static int tv_reg_time_hight = 2131362512;
        public static int tv_reg_trimasik = 2131362513;
        public static int tv_sector = 2131362514;
        public static int tv_sikl_cell_animiya = 2131362515;
        public static int tv_stock_date = 2131362516;
        public static int tv_taluka = 2131362517;
        public static int tv_weight = 2131362518;
        public static int tv_worker_name = 2131362519;
        public static int tvresident = 2131362520;
        public static int txt_edd_date_sagarbha = 2131362521;
        public static int txt_last_masik_sthiti_sagarbha = 2131362522;
        public static int txt_staock_date = 2131362523;
        public static int uname_icon = 2131362524;
        public static int username = 2131362530;
        public static int verify_pass = 2131362531;
        public static int view_pager_saved_stories = 2131362535;
        public static int village = 2131362541;
        public static int vp_ben_type = 2131362544;
        public static int weight = 2131362545;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_annaprashan = 2131558428;
        public static int activity_benifit_close = 2131558429;
        public static int activity_change_info = 2131558430;
        public static int activity_change_pwd = 2131558431;
        public static int activity_daily_attendance = 2131558432;
        public static int activity_dhatri_form = 2131558433;
        public static int activity_dhatri_list = 2131558434;
        public static int activity_food_stock = 2131558435;
        public static int activity_image_upload = 2131558436;
        public static int activity_login = 2131558437;
        public static int activity_main = 2131558438;
        public static int activity_masik_pdhatri_form = 2131558439;
        public static int activity_masik_poshan_list = 2131558440;
        public static int activity_masik_psagarbha_form = 2131558441;
        public static int activity_register_info = 2131558442;
        public static int activity_sagarbha_form = 2131558443;
        public static int activity_sagarbha_list = 2131558444;
        public static int activity_splash = 2131558445;
        public static int activity_update_contact = 2131558446;
        public static int dialog_benifit_close = 2131558463;
        public static int dialog_comp_annaprashan = 2131558464;
        public static int dialog_convert_dhatri = 2131558465;
        public static int dialog_update_contact = 2131558466;
        public static int fragment_dhatri = 2131558467;
        public static int fragment_sagarbha = 2131558468;
        public static int get_ann_child_list = 2131558469;
        public static int get_ben_dhatri_layout = 2131558470;
        public static int get_ben_sagarbha_layout = 2131558471;
        public static int get_masik_poshan_list = 2131558472;
        public static int get_update_contact_list = 2131558473;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int icon = 2131689472;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131820572;
        public static int app_name1 = 2131820573;

        private string() {
        }
    }

    public static final class style {
        public static int MyCustomTabText = 2131886391;
        public static int RadioButtonStyle = 2131886406;
        public static int splash = 2131887209;

        private style() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2132017152;
        public static int provider_paths = 2132017153;

        private xml() {
        }
    }
}
