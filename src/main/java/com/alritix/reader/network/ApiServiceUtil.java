package com.alritix.reader.network;

import android.content.Context;

import com.alritix.reader.model.AdvertEntity;
import com.alritix.reader.model.BaseModel;
import com.alritix.reader.model.BookInfoEntity;
import com.alritix.reader.model.BookListEntity;
import com.alritix.reader.model.BookMallEntity;
import com.alritix.reader.model.BookMallManEntity;
import com.alritix.reader.model.BookSelfEntity;
import com.alritix.reader.model.CatalogListEntity;
import com.alritix.reader.model.LabelChoicEntity;
import com.alritix.reader.model.LabelEntity;
import com.alritix.reader.model.LoginEntity;
import com.alritix.reader.model.MessageEntity;
import com.alritix.reader.model.NovelConEntity;
import com.alritix.reader.model.PopupInterval;
import com.alritix.reader.model.ReceiveDoubleEntity;
import com.alritix.reader.model.TxEntity;
import com.alritix.reader.model.UpdateInfoEntity;
import com.alritix.reader.model.UserInfoEntity;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Static wrappers that pair an ApiService call with a thread policy. Every method follows the same
 * chain: get the service from RestAdapterUtils.getTestLocalAPI(context), apply take(1), run the
 * request on the IO scheduler, and deliver onNext, onError and onCompleted on the Android main
 * thread. This lets subscribers update views directly. Nothing is sent until subscription, and
 * each subscription sends its own request. Unsubscribing cancels the underlying HTTP call, so a
 * screen that stops listening should unsubscribe to avoid callbacks after it is gone.
 */
public class ApiServiceUtil {

    public static Observable<BaseModel> getVerificationCode(Context context, HashMap<Object, Object> params) {
        // take(1) caps delivery at one response and completes right after it; a Retrofit body
        // Observable emits at most one item anyway. observeOn must stay last, so that everything
        // downstream runs on the main thread. Operators a caller appends also run there, so heavy
        // work needs its own scheduler switch. subscribeOn may sit anywhere in the chain and still
        // moves the request onto the IO thread.
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getVerificationCode(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * The mobile, WeChat and QQ login wrappers all return LoginEntity. A failed HTTP call or an
     * unparseable reply arrives as onError on the main thread, not as an emission.
     */
    public static Observable<LoginEntity> mobileLogin(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .mobileLogin(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<LoginEntity> weChatLogin(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .weChatLogin(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<LoginEntity> qqLogin(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .qqLogin(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<BookMallEntity> getBookMall(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getBookMall(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<BookMallManEntity> getBookMallMan(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getBookMallMan(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<BookMallManEntity> getBookMallWoman(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getBookMallWoman(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<BookListEntity> getHotNovel(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getHotNovel(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<BookListEntity> getFinishNovel(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getFinishNovel(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<BookListEntity> getNewNovel(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getNewNovel(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<BookListEntity> getLabelNovel(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getLabelNovel(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<BookInfoEntity> getNovelInfo(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getNovelInfo(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<CatalogListEntity> getChapterList(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getChapterList(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<NovelConEntity> getChapterContent(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getChapterContent(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<BaseModel> addBookDownload(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .addBookDownload(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<BookSelfEntity> getBookshelf(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getBookshelf(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<BaseModel> addBookshelf(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .addBookshelf(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<BookListEntity> getHotSearch(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getHotSearch(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<BookListEntity> getSearch(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getSearch(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<BookListEntity> getUserNovelLately(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getUserNovelLately(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<BookListEntity> getUserBookshelf(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getUserBookshelf(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<BookListEntity> getBookDownload(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getBookDownload(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<BaseModel> delBookDownload(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .delBookDownload(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Each subscription reports again, so subscribing twice for one reading session sends the
     * duration twice.
     */
    public static Observable<BaseModel> addDuration(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .addDuration(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * As with addDuration, each subscription posts a new report.
     */
    public static Observable<BaseModel> advertReport(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .advertReport(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Posts to a different path from getUserInfo and parses into TxEntity rather than
     * UserInfoEntity, so the two are not interchangeable.
     */
    public static Observable<TxEntity> h5GetUserInfo(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .h5GetUserInfo(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<UpdateInfoEntity> getAppUpdateInfo(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getAppUpdateInfo(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * getLabel and getLabelChoic reach the same endpoint; choose by the result type the screen
     * needs.
     */
    public static Observable<LabelEntity> getLabel(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getLabel(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }


    public static Observable<LabelChoicEntity> getLabelChoic(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getLabelChoic(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<BaseModel> bindMobile(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .bindMobile(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Each subscription posts a new doubling claim, and any retry operator a caller adds would
     * repeat it.
     */
    public static Observable<ReceiveDoubleEntity> receiveDouble(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .receiveDouble(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<UserInfoEntity> getUserInfo(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getUserInfo(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<AdvertEntity> getAdvert(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getAdvert(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<PopupInterval> getPopupInterval(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getPopupInterval(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<BaseModel> addDevice(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .addDevice(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }


    public static Observable<MessageEntity> getMessage(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getMessage(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    public static Observable<BaseModel> setMessageStatus(Context context, HashMap<Object, Object> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .setMessageStatus(params)
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

}
