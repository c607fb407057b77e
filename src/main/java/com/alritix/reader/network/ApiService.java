/*
 * Declares the app's HTTP endpoints as a Retrofit interface, one abstract method per request,
 * which Retrofit implements at runtime. Most methods POST a HashMap as the request body and return
 * an RxJava 1 Observable of the parsed response type. Three methods return Retrofit Calls instead,
 * which the caller must execute or enqueue itself. Paths sit under api/ or headlines/, except two
 * that start with a slash. Several endpoints share one response type, and one path is declared
 * twice with two different types.
 */
package com.alritix.reader.network;

import com.alritix.reader.model.AdvertEntity;
import com.alritix.reader.model.BaseModel;
import com.alritix.reader.model.BookInfoEntity;
import com.alritix.reader.model.BookListEntity;
import com.alritix.reader.model.BookMallEntity;
import com.alritix.reader.model.BookMallManEntity;
import com.alritix.reader.model.BookSelfEntity;
import com.alritix.reader.model.CatalogListEntity;
import com.alritix.reader.model.CoinEntity;
import com.alritix.reader.model.CompleteTaskEntity;
import com.alritix.reader.model.DaysEntity;
import com.alritix.reader.model.EditCommitEntity;
import com.alritix.reader.model.FriendEntity;
import com.alritix.reader.model.GiftTasksEntity;
import com.alritix.reader.model.GiftsEntity;
import com.alritix.reader.model.InitialNumEntity;
import com.alritix.reader.model.IsReceiveSignIn;
import com.alritix.reader.model.LabelChoicEntity;
import com.alritix.reader.model.LabelEntity;
import com.alritix.reader.model.LoginEntity;
import com.alritix.reader.model.MessageEntity;
import com.alritix.reader.model.MessageModel;
import com.alritix.reader.model.NewStatusEntity;
import com.alritix.reader.model.News;
import com.alritix.reader.model.NewsEntity;
import com.alritix.reader.model.NmbEntity;
import com.alritix.reader.model.NovelConEntity;
import com.alritix.reader.model.PopupInterval;
import com.alritix.reader.model.ReceiveDoubleEntity;
import com.alritix.reader.model.ReceiveGiftsEntity;
import com.alritix.reader.model.ReceiveWalksEntity;
import com.alritix.reader.model.SignInEntity;
import com.alritix.reader.model.TaskGoldCoinsEntity;
import com.alritix.reader.model.TasksEntity;
import com.alritix.reader.model.TxEntity;
import com.alritix.reader.model.UpdateInfoEntity;
import com.alritix.reader.model.UserInfoEntity;
import com.alritix.reader.model.UserInviteEntity;
import com.alritix.reader.model.WalksEntity;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit resolves each relative path below against the base URL given where the interface is
 * built; the two paths that start with a slash replace the base URL's path instead of extending
 * it.
 */
public interface ApiService {

    @POST("api/getVerificationCode")//获取验证码
    Observable<BaseModel> getVerificationCode(@Body HashMap<Object, Object> params);

    /**
     * The three login endpoints share LoginEntity, so one response handler can serve all three
     * login flows.
     */
    @POST("api/mobileLogin")//手机号登录/注册
    Observable<LoginEntity> mobileLogin(@Body HashMap<Object, Object> params);

    @POST("api/weChatLogin")//微信登录/注册
    Observable<LoginEntity> weChatLogin(@Body HashMap<Object, Object> params);

    @POST("api/qqLogin")//QQ登录/注册
    Observable<LoginEntity> qqLogin(@Body HashMap<Object, Object> params);

    @POST("api/getBookMall")//书城
    Observable<BookMallEntity> getBookMall(@Body HashMap<Object, Object> params);

    /**
     * The male and female mall endpoints both parse into BookMallManEntity, while the plain mall
     * above uses BookMallEntity.
     */
    @POST("api/getBookMallMan")//书城男频
    Observable<BookMallManEntity> getBookMallMan(@Body HashMap<Object, Object> params);

    @POST("api/getBookMallWoman")//书城女频
    Observable<BookMallManEntity> getBookMallWoman(@Body HashMap<Object, Object> params);

    /**
     * Hot, finished, new and label recommendations, together with hot search, search, recent
     * reading, user shelf and offline lists below, all parse into BookListEntity.
     */
    @POST("api/getHotNovel")//热门小说
    Observable<BookListEntity> getHotNovel(@Body HashMap<Object, Object> params);

    @POST("api/getFinishNovel")//完本推荐
    Observable<BookListEntity> getFinishNovel(@Body HashMap<Object, Object> params);

    @POST("api/getNewNovel")//新书推荐
    Observable<BookListEntity> getNewNovel(@Body HashMap<Object, Object> params);

    @POST("api/getLabelNovel")//标签推荐小说
    Observable<BookListEntity> getLabelNovel(@Body HashMap<Object, Object> params);

    @POST("api/getNovelInfo")//小说信息
    Observable<BookInfoEntity> getNovelInfo(@Body HashMap<Object, Object> params);

    @POST("api/getChapterList")//目录列表
    Observable<CatalogListEntity> getChapterList(@Body HashMap<Object, Object> params);

    @POST("api/getChapterContent")//章节内容
    Observable<NovelConEntity> getChapterContent(@Body HashMap<Object, Object> params);

    /**
     * Write endpoints such as this one return the generic BaseModel rather than a resource type.
     */
    @POST("api/addBookDownload")//添加缓存小说
    Observable<BaseModel> addBookDownload(@Body HashMap<Object, Object> params);

    /**
     * getBookshelf parses into BookSelfEntity, while getUserBookshelf below parses its path into
     * BookListEntity.
     */
    @POST("api/getBookshelf")//书架
    Observable<BookSelfEntity> getBookshelf(@Body HashMap<Object, Object> params);

    @POST("api/addBookshelf")//添加到书架
    Observable<BaseModel> addBookshelf(@Body HashMap<Object, Object> params);

    @POST("api/getHotSearch")//热门搜索小说
    Observable<BookListEntity> getHotSearch(@Body HashMap<Object, Object> params);

    @POST("api/getSearch")//搜索
    Observable<BookListEntity> getSearch(@Body HashMap<Object, Object> params);

    @POST("api/getUserNovelLately")//最近阅读小说
    Observable<BookListEntity> getUserNovelLately(@Body HashMap<Object, Object> params);

    @POST("api/getUserBookshelf")//用户书架
    Observable<BookListEntity> getUserBookshelf(@Body HashMap<Object, Object> params);

    @POST("api/getBookDownload")//离线小说
    Observable<BookListEntity> getBookDownload(@Body HashMap<Object, Object> params);

    @POST("api/delBookDownload")//移除缓存小说
    Observable<BaseModel> delBookDownload(@Body HashMap<Object, Object> params);

    @POST("api/addDuration")//阅读时长
    Observable<BaseModel> addDuration(@Body HashMap<Object, Object> params);

    @POST("api/advertReport")//广告上报
    Observable<BaseModel> advertReport(@Body HashMap<Object, Object> params);

    /**
     * Returns TxEntity, a different model from the UserInfoEntity that getUserInfo returns.
     */
    @POST("api/h5GetUserInfo")//获取用户信息
    Observable<TxEntity> h5GetUserInfo(@Body HashMap<Object, Object> params);

    @POST("api/getAppUpdateInfo")//获取应用更新信息
    Observable<UpdateInfoEntity> getAppUpdateInfo(@Body HashMap<Object, Object> params);

    /**
     * getLabel and getLabelChoic post to the same api/getLabel path, so one server reply is
     * decoded into two different types and both must stay compatible with it.
     */
    @POST("api/getLabel")//获取推荐标签
    Observable<LabelEntity> getLabel(@Body HashMap<Object, Object> params);

    @POST("api/getLabel")//获取标签
    Observable<LabelChoicEntity> getLabelChoic(@Body HashMap<Object, Object> params);

    @POST("api/bindMobile")//绑定手机号
    Observable<BaseModel> bindMobile(@Body HashMap<Object, Object> params);

    @POST("api/bindWeChat")//绑定微信
    Observable<BaseModel> bindWeChat(@Body HashMap<Object, Object> params);

    @POST("api/bindWebChatPay")//绑定微信支付
    Observable<BaseModel> bindWebChatPay(@Body HashMap<Object, Object> params);

    @POST("api/fillCode")//填写邀请码
    Observable<BaseModel> fillCode(@Body HashMap<Object, Object> params);

    /**
     * The three sign-in endpoints each have their own response type: SignInEntity, IsReceiveSignIn
     * and DaysEntity.
     */
    @POST("api/receiveSignIn")//签到
    Observable<SignInEntity> receiveSignIn(@Body HashMap<Object, Object> params);

    @POST("api/isReceiveSignIn")//检测当前签到状态
    Observable<IsReceiveSignIn> isReceiveSignIn(@Body HashMap<Object, Object> params);

    @POST("api/getSignIn")//获取签到列表
    Observable<DaysEntity> getSignIn(@Body HashMap<Object, Object> params);

    @POST("api/receiveDouble")//金币加倍
    Observable<ReceiveDoubleEntity> receiveDouble(@Body HashMap<Object, Object> params);

    @POST("api/getTasks")//获取任务列表
    Observable<TasksEntity> getTasks(@Body HashMap<Object, Object> params);

    @Multipart
    @POST("api/setFeedback")//发送意见反馈
    Call<BaseModel> setFeedbackWithParts(@Part List<MultipartBody.Part> parts);

    @POST("api/getUserInfo")//获取个人信息
    Observable<UserInfoEntity> getUserInfo(@Body HashMap<Object, Object> params);

    @POST("api/getAdvert")//获取广告
    Observable<AdvertEntity> getAdvert(@Body HashMap<Object, Object> params);

    /**
     * The path api/getPopupConf differs from the method name getPopupInterval.
     */
    @POST("api/getPopupConf")//弹窗配置
    Observable<PopupInterval> getPopupInterval(@Body HashMap<Object, Object> params);

    @POST("api/addDevice")//添加用户设备
    Observable<BaseModel> addDevice(@Body HashMap<Object, Object> params);

    /**
     * From here on most paths switch to the headlines/ group, still relative to the base URL.
     */
    @POST("headlines/getNews")//获取新闻列表
    Observable<News> getNews(@Body HashMap<Object, Object> params);

    /**
     * GET with four query parameters, and Retrofit leaves out any parameter whose value is null.
     * The leading slash makes this path replace any path in the base URL, and the result is a Call
     * of a list rather than an Observable.
     */
    @GET("/data/jsonp")
    Call<List<NewsEntity>> getList(@Query("scheme") String scheme, @Query("mobile") String mobile, @Query("qudao") String qudao, @Query("path") String path);


    /**
     * Multipart upload returned as a Call, built the same way as setFeedbackWithParts but sent to
     * headlines/setUserInfo.
     */
    @Multipart
    @POST("headlines/setUserInfo")//上传文件
    Call<BaseModel> uploadFilesWithParts(@Part List<MultipartBody.Part> parts);

    @POST("headlines/finishNews")//完成一个新闻阅读
    Observable<BaseModel> finishNews(@Body HashMap<Object, Object> params);

    @POST("headlines/getFriends")//获取好友列表
    Observable<FriendEntity> getFriends(@Body HashMap<Object, Object> params);

    @POST("headlines/getGiftTasks")//获取奖励任务列表
    Observable<GiftTasksEntity> getGiftTasks(@Body HashMap<Object, Object> params);

    @POST("headlines/receiveFriendsGoldCoins")//领取好友金币奖励
    Observable<BaseModel> receiveFriendsGoldCoins(@Body HashMap<Object, Object> params);

    @POST("headlines/getGifts")//获取福利列表
    Observable<GiftsEntity> getGifts(@Body HashMap<Object, Object> params);

    @POST("headlines/receiveGifts")//领取福利
    Observable<ReceiveGiftsEntity> receiveGifts(@Body HashMap<Object, Object> params);

    /**
     * The read reward and the task reward both parse into NmbEntity.
     */
    @POST("headlines/receiveGiftRead")//领取阅读奖励
    Observable<NmbEntity> receiveGiftRead(@Body HashMap<Object, Object> params);

    @POST("headlines/receiveGiftTasks")//领取任务奖励
    Observable<NmbEntity> receiveGiftTasks(@Body HashMap<Object, Object> params);

    @POST("headlines/getMessage")//获取消息
    Observable<MessageEntity> getMessage(@Body HashMap<Object, Object> params);

    @POST("headlines/setMessageStatus")//设置消息状态
    Observable<BaseModel> setMessageStatus(@Body HashMap<Object, Object> params);

    /**
     * Unlike the map-based methods, the body here is a typed EditCommitEntity. The leading-slash
     * path ignores the base URL's path, and the reply type is MessageModel.
     */
    @POST("/js/customer/updateUserInfo")//提交用户信息修改
    Observable<MessageModel> commitUserInfoEdit(@Body EditCommitEntity params);

    @POST("api/getGoldCoinsList")//获取金币详情
    Observable<CoinEntity> getGoldCoinsList(@Body HashMap<Object, Object> params);

    @POST("api/getUserInvite")//邀请页面信息
    Observable<UserInviteEntity> getUserInvite(@Body HashMap<Object, Object> params);

    @POST("api/getInitialNum")//获取初始人数
    Observable<InitialNumEntity> getInitialNum(@Body HashMap<Object, Object> params);

    /**
     * This reward claim returns TaskGoldCoinsEntity, not the NmbEntity used by the headlines/
     * reward calls.
     */
    @POST("api/getReceive")//领取奖励
    Observable<TaskGoldCoinsEntity> getReceive(@Body HashMap<Object, Object> params);

    /**
     * The feature-switch check parses into NewStatusEntity.
     */
    @POST("api/getNewStatus")//检测新功能开关
    Observable<NewStatusEntity> getNewStatus(@Body HashMap<Object, Object> params);
    /**
     * The red packet list and the red packet claim use WalksEntity and ReceiveWalksEntity.
     */
    @POST("api/getWalks")//获取红包列表
    Observable<WalksEntity> getWalks(@Body HashMap<Object, Object> params);

    @POST("api/receiveWalks")//领取红包
    Observable<ReceiveWalksEntity> receiveWalks(@Body HashMap<Object, Object> params);

    /**
     * Task completion returns CompleteTaskEntity and is sent like the other map-bodied POSTs.
     */
    @POST("api/completeTask")//完成任务
    Observable<CompleteTaskEntity> completeTask(@Body HashMap<Object, Object> params);
}
