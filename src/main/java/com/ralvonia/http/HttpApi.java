/*
 * Declares the server's REST routes for Retrofit, which HttpSet turns into a working client. Each
 * method maps one route, filling {name} segments from @Path arguments and sending any @Body object
 * as JSON through the Gson converter. Methods returning Observable send a new request on each
 * subscription and emit the decoded body, while the two returning Call need execute or enqueue.
 * Multipart methods take a map whose keys become part names and whose RequestBody values become
 * the parts. The routes cover car brands and series, login and registration, articles, comments,
 * likes, dynamics feeds, friends, anonymous matching, user info and reports.
 */
package com.ralvonia.http;

import com.ralvonia.app.circle.carcircle.entity.CircleCommentEntity;
import com.ralvonia.app.circle.carcircle.entity.CircleEntity;
import com.ralvonia.app.circle.carcircle.entity.NewsEntity;
import com.ralvonia.app.circle.rivercircle.entity.C_Anonymous;
import com.ralvonia.app.circle.rivercircle.entity.C_Anonymous_User;
import com.ralvonia.app.circle.rivercircle.entity.C_Dynamics_Cate;
import com.ralvonia.app.circle.rivercircle.entity.DynamicsEntity;
import com.ralvonia.entity.C_Cars;
import com.ralvonia.entity.C_Report_Cate;
import com.ralvonia.entity.C_Up_Down_Record;
import com.ralvonia.entity.CarBean;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.entity.SearchUserInfoModel;
import com.ralvonia.entity.StateEntity;
import com.ralvonia.entity.UserEntity;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

import rx.Observable;

public interface HttpApi {
	//创建 查询车系列表查询品牌接口
	@GET("/C_Cars/GetCarsBrand")
	Observable<ArrayList<CarBean>> getCar();
	//获取根据子类获取父类或根据父类获取子类信息接口（用于车系列数据查询获取）
	@GET("/C_Cars/GetCarsChildParametersByParent/{type}/{code}")
	Observable<ArrayList<CarBean>> getCarChild(@Path("type") int type,@Path("code") String code);
	//创建车接口
	@POST("/C_Cars/AddCarsInfo")
	Call<Object> AddCarsInfo(@Body C_Cars c_cars);
//登陆接口
	@GET("/C_Userinfo/Login/{loginID}/{password}")
	Observable<UserBean> getUser(@Path("loginID") String loginID,@Path("password") String password);
	//注册  /登陆数据交换接口
	@POST("/C_Userinfo/RegisterOrUpdateUser")
	Call<Object> register(@Body UserBean userBean);
	/*
	 * 河圈
	 */
	// 发布评论
	@POST("/C_Article/AddComment")
	Observable<Boolean> postComment(@Body CircleCommentEntity body);

	// 获取评论列表
	@GET("/C_Article/GetCommentByCode/{usercode}/{code}/{type}/{page}")
	Observable<ArrayList<CircleCommentEntity>> getComment(@Path("usercode") String usercode, @Path("code") String code,
														  @Path("type") int type, @Path("page") int page);

	// 删除评论
	@GET("/C_Article/DeleteComment/{guid}")
	Observable<StateEntity> deleComment(@Path("guid") String guid);

	// 获取资讯详情
	@GET("/C_Article/GetAricleModel/{userCode}/{guid}")
	Observable<NewsEntity> getNewsDetail(@Path("userCode") String userCode, @Path("guid") String guid);

	// 获取资讯列表
	@GET("/C_Article/GetListByPage/{page}/{type}")
	Observable<ArrayList<NewsEntity>> getAllNews(@Path("page") int page, @Path("type") int type);

	// 获取单条车生活
	@GET("/C_Article/GetCircle/{userCode}/{guid}")
	Observable<CircleEntity> getCircleEntity(@Path("userCode") String usercode, @Path("guid") String guid);

	// 获取车生活列表
	@GET("/C_Article/GetAllCircle/{code}/{page}")
	Observable<ArrayList<CircleEntity>> getAllCarCircle(@Path("code") String code, @Path("page") int page);
	// 获取推荐车生活列表
	@GET("/C_Article/GetTjCircle/{code}/{page}")
	Observable<ArrayList<CircleEntity>> getAllTJCircle(@Path("code") String code, @Path("page") int page);



	// 获取我的车生活列表
	@GET("/C_Article/GetMyCircle/{guid}/{page}")
	Observable<ArrayList<CircleEntity>> getMyAllCarCircle(@Path("guid") String guid, @Path("page") int page);

	// 发布车圈
	@Multipart
	@POST("C_Article/AddCircle")
	Observable<Boolean> sendCircle(@PartMap Map<String, RequestBody> params);

	// 点赞
	@POST("/C_Article/AddUpDownRecord")
	Observable<Boolean> zanDetail(@Body C_Up_Down_Record body);



	// 获取风采播报分类 /C_Article/GetDynamicsCate
	@GET("/C_Article/GetDynamicsCate")
	Observable<ArrayList<C_Dynamics_Cate>> getRiverClass();

	// 获取附近动态列表 /C_Article/GetFjDynamics/{guid}/{X}/{Y}/{page}
	@GET("/C_Article/GetFjDynamics/{guid}/{X}/{Y}/{page}")
	Observable<ArrayList<DynamicsEntity>> getAllNearby(@Path("guid") String guid, @Path("X") long x, @Path("Y") long y,@Path("page") int page);

	// 获取单条风采播报 /C_Article/GetDynamics/{userCode}/{guid}
	@GET("/C_Article/GetDynamics/{userCode}/{guid}")
	Observable<DynamicsEntity> getDynamicsEntity(@Path("userCode") String usercode, @Path("guid") String guid);

	// 获取风采播报列表 /C_Article/GetJhDynamics/{guid}/{page}
	@GET("/C_Article/GetJhDynamics/{guid}/{page}")
	Observable<ArrayList<DynamicsEntity>> getAllDynamics(@Path("guid") String usercode, @Path("page") int page);

	// 获取我的风采播报列表 /C_Article/GetMyDynamics/{guid}/{page}
	@GET("/C_Article/GetMyDynamics/{guid}/{page}")
	Observable<ArrayList<DynamicsEntity>> getMyAllRiver(@Path("guid") String usercode, @Path("page") int page);

	// 获取传奇列表 /C_Article/GetCsDynamics/{guid}/{page}
	@GET("/C_Article/GetCsDynamics/{guid}/{page}")
	Observable<ArrayList<DynamicsEntity>> getAllLegend(@Path("guid") String usercode, @Path("page") int page);

	// 获取初恋列表 /C_Article/GetQcDynamics/{userCode}/{page}
	@GET("/C_Article/GetQcDynamics/{userCode}/{page}")
	Observable<ArrayList<DynamicsEntity>> getAllLove(@Path("userCode")String userCode, @Path("page")int page);

	// 发布风采播报 /C_Article/AddDynamics
	@Multipart
	@POST("/C_Article/AddDynamics")
	Observable<Boolean> sendRiverCircle(@PartMap Map<String, RequestBody> params);

	// 删除车圈 /C_Article/DeleteCircle/{guid}
	@GET("/C_Article/DeleteCircle/{guid}")
	Observable<StateEntity> deleCircle(@Path("guid") String guid);

	// 删除风采播报
	@GET("/C_Article/DeleteDynamicsByCode/{code}")
	Observable<StateEntity> deleRiverCircle(@Path("code") String code);
	//好友关系操作.
	@GET("/C_Userinfo/FriendsOption/{currentuser}/{frienduser}/{state}")
	Observable<Boolean> friendsOption(@Path("currentuser")String currentuser, @Path("frienduser")String frienduser, @Path("state")String state);

	// 搜索好友 /C_Userinfo/SearchFriend/{str}
	@GET("/C_Userinfo/SearchFriend/{str}")
	Observable<ArrayList<SearchUserInfoModel>> getSearchUserInfo(@Path("str")String str);
	// 按匿名编号或用户编号获取匿名信息
	@GET("/C_Anonymous/GetAnonymousModelByAnonymousCodeOrUserCode/{type}/{amcode}")
	Observable<C_Anonymous> getc_Anonymous(@Path("type") int type, @Path("amcode") String amcode);
	//随机获取匿名信息
	@GET("/C_Anonymous/GetAnonymousRandom/{usercode}")
	Observable<C_Anonymous> getNewc_Anonymous(@Path("usercode") String usercode);
	//保存关系
	@POST("/C_Anonymous/AddUserAnonymous")
	Observable<C_Anonymous_User> saveOldFlower(@Body C_Anonymous_User c_anonymous_user);

	// 获取用户信息 /C_Userinfo/GetUserInfoByCode/{usercode}
	@GET("/C_Userinfo/GetUserInfoByCode/{usercode}")
	Observable<UserEntity> getUserEntity(@Path("usercode") String usercode);

	/**
	 * A JSON array response decodes into an ArrayList of C_Report_Cate, so an empty array gives an
	 * empty list. A body that is not an array ends the Observable with a conversion error instead
	 * of emitting a value.
	 */
	@GET("/C_Report/GetReportCateList")
	Observable<ArrayList<C_Report_Cate>> getReportClass();

	//发送投诉信息
	@Multipart
	@POST("/C_Report/AddReport")
	Observable<Boolean> sendReport(@PartMap Map<String, RequestBody> params);
}
