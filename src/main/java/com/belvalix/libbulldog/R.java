package com.belvalix.libbulldog;

public final class R {
  private R() {}

  public static final class string {
    public static int adConfigData = 2131886113;

    public static int adjust_app_token = 2131886115;

    public static int admobBigBannerId = 2131886116;

    public static int appsFlyerId = 2131886138;

    public static int facebookSmallAdID = 2131886283;

    public static int facebook_app_id = 2131886284;

    public static int facebook_invite_url = 2131886286;

    public static int facebook_referral_key = 2131886287;

    public static int max_sdk_key = 2131886363;

    public static int um_channel_list = 2131886644;

    public static int um_country_list = 2131886645;

    public static int um_type = 2131886646;

    public static int um_weight_list = 2131886647;

    private string() {}
  }

  public static final class style {
    public static int AppTheme = 2131951625;

    public static int Theme_DefaultFullScreenAppTheme = 2131952237;

    private style() {}
  }

  public static final class xml {
    public static int network_security_config = 2132082693;

    public static int remote_config_defaults = 2132082694;

    private xml() {}
  }
}
