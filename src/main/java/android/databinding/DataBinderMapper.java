/*
 * Maps data-binding layout resources to their generated binding classes and back. getDataBinder
 * turns a layout resource id and an inflated root view into the matching binding object.
 * getLayoutId turns a root view tag such as "layout/adapter_image_0" into that resource id, and
 * convertBrIdToString turns a numeric bindable-property id into its name. None of the lookups
 * reads an instance field, so each result depends only on its arguments. An unknown tag resolves
 * to 0, and 0 matches no layout case, so resolving a tag and then binding ends in null for unknown
 * layouts.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 16;

  public DataBinderMapper() {
  }

  /**
   * Each case pairs one layout resource id with the generated binding class for that layout and
   * delegates to that class's static bind, passing the component through. Any id not listed falls
   * out of the switch and yields null, so callers must treat null as "no binding for this layout".
   */
  public ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {
    switch(layoutId) {
      case com.ralvonia.app.R.layout.activity_incognitoroom:
        return com.ralvonia.app.databinding.Databinding.bind(view, bindingComponent);
      case com.ralvonia.app.R.layout.head_car_circledetail:
        return com.ralvonia.app.databinding.HeadCarCircledetailBinding.bind(view, bindingComponent);
      case com.ralvonia.app.R.layout.activity_flowersname:
        return com.ralvonia.app.databinding.Databindings.bind(view, bindingComponent);
      case com.ralvonia.app.R.layout.head_river_circledetail:
        return com.ralvonia.app.databinding.HeadRiverCircledetailBinding.bind(view, bindingComponent);
      case com.ralvonia.app.R.layout.public_river_circle_detail:
        return com.ralvonia.app.databinding.PublicRiverCircleDetailBinding.bind(view, bindingComponent);
      case com.ralvonia.app.R.layout.adapter_circledetail_comment:
        return com.ralvonia.app.databinding.AdapterCircledetailCommentBinding.bind(view, bindingComponent);
      case com.ralvonia.app.R.layout.adapter_orderform:
        return com.ralvonia.app.databinding.AdapterOrderformBinding.bind(view, bindingComponent);
      case com.ralvonia.app.R.layout.adapter_river_circle:
        return com.ralvonia.app.databinding.AdapterRiverCircleBinding.bind(view, bindingComponent);
      case com.ralvonia.app.R.layout.adapter_car_news:
        return com.ralvonia.app.databinding.AdapterCarNewsBinding.bind(view, bindingComponent);
      case com.ralvonia.app.R.layout.adapter_image:
        return com.ralvonia.app.databinding.AdapterImageBinding.bind(view, bindingComponent);
      case com.ralvonia.app.R.layout.head_personalcar:
        return com.ralvonia.app.databinding.HeadPersonalcarBinding.bind(view, bindingComponent);
      case com.ralvonia.app.R.layout.adapter_mynotice:
        return com.ralvonia.app.databinding.AdapterMynoticeBinding.bind(view, bindingComponent);
      case com.ralvonia.app.R.layout.public_circle_detail:
        return com.ralvonia.app.databinding.PublicCircleDetailBinding.bind(view, bindingComponent);
      case com.ralvonia.app.R.layout.adapter_may_image:
        return com.ralvonia.app.databinding.AdapterMayImageBinding.bind(view, bindingComponent);
      case com.ralvonia.app.R.layout.adapter_car_circle:
        return com.ralvonia.app.databinding.AdapterCarCircleBinding.bind(view, bindingComponent);
    }
    return null;
  }

  /**
   * This multi-root overload returns null for every layout id, so no layout known to this mapper
   * is resolved from an array of root views.
   */
  ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  /**
   * Resolves a root-view tag of the form "layout/<name>_0" to its layout resource id, and returns
   * 0 when the tag is null or matches none of the known strings.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Switching on the hash narrows the tag to one candidate with a single int comparison. The
    // equals check inside each case is still needed because different strings can share a hash,
    // and a colliding tag then falls to break and ends at return 0 instead of being taken for a
    // layout.
    final int code = tag.hashCode();
    switch(code) {
      // A tag reaches this equals check only if its hashCode equals this constant, and every case
      // below repeats the same shape.
      case 1414513451: {
        if(tag.equals("layout/head_personalcar_0")) {
          return com.ralvonia.app.R.layout.head_personalcar;
        }
        break;
      }
      case -1680032883: {
        if(tag.equals("layout/activity_incognitoroom_0")) {
          return com.ralvonia.app.R.layout.activity_incognitoroom;
        }
        break;
      }
      case -571967369: {
        if(tag.equals("layout/adapter_image_0")) {
          return com.ralvonia.app.R.layout.adapter_image;
        }
        break;
      }
      case 1225754945: {
        if(tag.equals("layout/adapter_car_circle_0")) {
          return com.ralvonia.app.R.layout.adapter_car_circle;
        }
        break;
      }
      case 679950733: {
        if(tag.equals("layout/public_river_circle_detail_0")) {
          return com.ralvonia.app.R.layout.public_river_circle_detail;
        }
        break;
      }
      case 692220711: {
        if(tag.equals("layout/adapter_circledetail_comment_0")) {
          return com.ralvonia.app.R.layout.adapter_circledetail_comment;
        }
        break;
      }
      case -1050967523: {
        if(tag.equals("layout/adapter_may_image_0")) {
          return com.ralvonia.app.R.layout.adapter_may_image;
        }
        break;
      }
      case -825500087: {
        if(tag.equals("layout/activity_flowersname_0")) {
          return com.ralvonia.app.R.layout.activity_flowersname;
        }
        break;
      }
      case 1183364297: {
        if(tag.equals("layout/adapter_river_circle_0")) {
          return com.ralvonia.app.R.layout.adapter_river_circle;
        }
        break;
      }
      case 636080511: {
        if(tag.equals("layout/head_river_circledetail_0")) {
          return com.ralvonia.app.R.layout.head_river_circledetail;
        }
        break;
      }
      case 1731952896: {
        if(tag.equals("layout/public_circle_detail_0")) {
          return com.ralvonia.app.R.layout.public_circle_detail;
        }
        break;
      }
      case 983559406: {
        if(tag.equals("layout/adapter_orderform_0")) {
          return com.ralvonia.app.R.layout.adapter_orderform;
        }
        break;
      }
      case -1000812233: {
        if(tag.equals("layout/head_car_circledetail_0")) {
          return com.ralvonia.app.R.layout.head_car_circledetail;
        }
        break;
      }
      case 1367413380: {
        if(tag.equals("layout/adapter_car_news_0")) {
          return com.ralvonia.app.R.layout.adapter_car_news;
        }
        break;
      }
      case 2081754154: {
        if(tag.equals("layout/adapter_mynotice_0")) {
          return com.ralvonia.app.R.layout.adapter_mynotice;
        }
        break;
      }
    }
    // Reached both when the hash has no case and when a hash matched but its equals check failed.
    return 0;
  }

  /**
   * Uses the id directly as an index into sKeys, so id 0 yields "_all" and id 1 yields "atName".
   */
  String convertBrIdToString(int id) {
    // Negative ids and ids at or past the array length return null instead of throwing
    // ArrayIndexOutOfBoundsException.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Keeping the table in a nested class defers building it until convertBrIdToString first touches
   * it, because Java initialises a nested class's static fields on first use.
   */
  private static class InnerBrLookup {
    /**
     * Each entry's position is its property id, so inserting, removing or reordering an entry
     * shifts every later id. The names are stored in ascending String order, with "_all" at index
     * 0.
     */
    static String[] sKeys = new String[]{
      "_all",
      "atName",
      "c_Anonymous",
      "c_Anonymous_User_code",
      "c_Anonymous_code",
      "c_Anonymous_createTime",
      "c_Anonymous_id",
      "c_Anonymous_influence",
      "c_Anonymous_introduction",
      "c_Anonymous_name",
      "c_Anonymous_parent",
      "c_Anonymous_url",
      "c_Anonymous_user_code",
      "c_Article_cate",
      "c_Article_code",
      "c_Article_comment",
      "c_Article_content",
      "c_Article_id",
      "c_Article_pic",
      "c_Article_pubTime",
      "c_Article_share",
      "c_Article_source",
      "c_Article_state",
      "c_Article_title",
      "c_Article_up",
      "c_Circle_code",
      "c_Circle_content",
      "c_Circle_id",
      "c_Circle_pubDate",
      "c_Circle_state",
      "c_Circle_up",
      "c_Comment_Count",
      "c_Comment_cate",
      "c_Comment_code",
      "c_Comment_content",
      "c_Comment_down",
      "c_Comment_id",
      "c_Comment_number",
      "c_Comment_state",
      "c_Comment_time",
      "c_Comment_up",
      "c_Dynamics_Files_cate",
      "c_Dynamics_Files_code",
      "c_Dynamics_Files_id",
      "c_Dynamics_Files_url",
      "c_Dynamics_cate",
      "c_Dynamics_code",
      "c_Dynamics_content",
      "c_Dynamics_down",
      "c_Dynamics_id",
      "c_Dynamics_pointX",
      "c_Dynamics_pointY",
      "c_Dynamics_pubDate",
      "c_Dynamics_state",
      "c_Dynamics_up",
      "c_Userinfo_CircleCount",
      "c_Userinfo_age",
      "c_Userinfo_birthday",
      "c_Userinfo_code",
      "c_Userinfo_createTime",
      "c_Userinfo_id",
      "c_Userinfo_location",
      "c_Userinfo_locationName",
      "c_Userinfo_loginID",
      "c_Userinfo_name",
      "c_Userinfo_phone",
      "c_Userinfo_photo",
      "c_Userinfo_sex",
      "c_Userinfo_sign",
      "c_Userinfo_state",
      "c_Userinfo_trade",
      "c_Userinfo_tradeName",
      "c_comment_count",
      "circleEntity",
      "circlecontent",
      "commentEntity",
      "content",
      "down",
      "dynamicsEntity",
      "entity",
      "files",
      "imageurl",
      "isDown",
      "isUp",
      "mayEntity",
      "name",
      "newEntity",
      "noticeEntity",
      "photo",
      "price",
      "publish_name",
      "publish_photo",
      "remark",
      "repairname",
      "spannextdate",
      "spannexttime",
      "state",
      "time",
      "type",
      "up",
      "url",
      "userEntity",
      "username"
    };
  }
}
