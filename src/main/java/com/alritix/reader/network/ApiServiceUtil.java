/*
 * Wraps calls on the object returned by RestAdapterUtils.getTestLocalAPI into ready-to-subscribe
 * RxJava 1 Observables for UI code. Each static method copies the caller's map into a
 * HashMap<Object, Object> and invokes the endpoint method of the same name. It then keeps at most
 * the first emitted item, subscribes on the io scheduler and delivers results on the Android main
 * thread. The methods share no state: each one calls getTestLocalAPI(context) afresh and builds a
 * new chain, and the chain starts only when the caller subscribes.
 */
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
import com.alritix.reader.model.CoinEntity;
import com.alritix.reader.model.DaysEntity;
import com.alritix.reader.model.GiftTasksEntity;
import com.alritix.reader.model.LabelChoicEntity;
import com.alritix.reader.model.LabelEntity;
import com.alritix.reader.model.LoginEntity;
import com.alritix.reader.model.MessageEntity;
import com.alritix.reader.model.NmbEntity;
import com.alritix.reader.model.NovelConEntity;
import com.alritix.reader.model.PopupInterval;
import com.alritix.reader.model.ReceiveDoubleEntity;
import com.alritix.reader.model.SignInEntity;
import com.alritix.reader.model.TxEntity;
import com.alritix.reader.model.UpdateInfoEntity;
import com.alritix.reader.model.UserInfoEntity;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no fields, and every method follows the same four-step chain, so a change to threading or
 * to take(1) must be made in each method alike.
 */
public class ApiServiceUtil {

    /**
     * Copying params into a new HashMap adapts any Map<?, ?> to the HashMap<Object, Object> the
     * API method declares, so later edits to the caller's map do not touch this request. A null
     * map throws NullPointerException here, before any request is made. take(1) ends the stream
     * after the first response, and errors still pass through to onError on the main thread.
     */
    public static Observable<BaseModel> getVerificationCode(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getVerificationCode(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Phone-number login or registration; emits one LoginEntity, delivered on the main thread
     * after the request runs on an io thread.
     */
    public static Observable<LoginEntity> mobileLogin(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .mobileLogin(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Same chain as mobileLogin but posts to the second login endpoint; the caller's map must
     * supply the fields that endpoint reads.
     */
    public static Observable<LoginEntity> weChatLogin(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .weChatLogin(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Third login wrapper, parsed into the same LoginEntity type as the two above.
     */
    public static Observable<LoginEntity> qqLogin(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .qqLogin(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Fetches the book mall landing data as a BookMallEntity; the params map is forwarded
     * unchanged apart from the copy.
     */
    public static Observable<BookMallEntity> getBookMall(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getBookMall(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Male-channel mall; it shares the BookMallManEntity result type with getBookMallWoman, so one
     * UI handler can consume either.
     */
    public static Observable<BookMallManEntity> getBookMallMan(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getBookMallMan(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Female-channel mall; only the endpoint differs from getBookMallMan, and the response type
     * and chain are identical.
     */
    public static Observable<BookMallManEntity> getBookMallWoman(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getBookMallWoman(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Hot novel list, the first of several wrappers here whose endpoints parse into
     * BookListEntity.
     */
    public static Observable<BookListEntity> getHotNovel(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getHotNovel(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Finished-novel recommendations, parsed as BookListEntity; take(1) makes the Observable
     * complete after this one list.
     */
    public static Observable<BookListEntity> getFinishNovel(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getFinishNovel(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * New-book recommendations, in the same BookListEntity shape as the hot and finished lists.
     */
    public static Observable<BookListEntity> getNewNovel(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getNewNovel(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Label-based recommendations; the caller must put the wanted label into params, since this
     * method adds nothing to the map.
     */
    public static Observable<BookListEntity> getLabelNovel(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getLabelNovel(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Details of a single novel as BookInfoEntity; subscribing to the returned Observable twice
     * runs the request chain twice.
     */
    public static Observable<BookInfoEntity> getNovelInfo(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getNovelInfo(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Chapter catalogue as CatalogListEntity; the request and its parsing run on the io thread,
     * and only the finished result is handed to the main thread.
     */
    public static Observable<CatalogListEntity> getChapterList(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getChapterList(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Text of one chapter as NovelConEntity; the observeOn hop means a UI update inside onNext
     * needs no extra thread switch.
     */
    public static Observable<NovelConEntity> getChapterContent(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getChapterContent(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Marks a book for offline caching; the response is the generic BaseModel rather than a book
     * type.
     */
    public static Observable<BaseModel> addBookDownload(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .addBookDownload(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Bookshelf data as BookSelfEntity, unlike getUserBookshelf, which yields BookListEntity.
     */
    public static Observable<BookSelfEntity> getBookshelf(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getBookshelf(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Adds a book to the shelf; like the other write calls here, it returns the generic BaseModel.
     */
    public static Observable<BaseModel> addBookshelf(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .addBookshelf(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Hot search novels as BookListEntity; an empty params map is copied and posted like any
     * other.
     */
    public static Observable<BookListEntity> getHotSearch(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getHotSearch(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Search results as BookListEntity. Nothing here cancels an earlier search, so unsubscribing a
     * stale request is the caller's job.
     */
    public static Observable<BookListEntity> getSearch(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getSearch(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Recently read novels as BookListEntity.
     */
    public static Observable<BookListEntity> getUserNovelLately(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getUserNovelLately(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Parses the user bookshelf endpoint into the shared list type BookListEntity.
     */
    public static Observable<BookListEntity> getUserBookshelf(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getUserBookshelf(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Lists offline novels as BookListEntity.
     */
    public static Observable<BookListEntity> getBookDownload(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getBookDownload(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Removes a cached novel; a network failure surfaces as onError on the main thread rather than
     * as an exception from this method.
     */
    public static Observable<BaseModel> delBookDownload(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .delBookDownload(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Reports reading duration; a caller that wants fire-and-forget must still subscribe, because
     * the chain does nothing until then.
     */
    public static Observable<BaseModel> addDuration(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .addDuration(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Ad report call; the chain is the same as in the other methods, and only the endpoint
     * differs.
     */
    public static Observable<BaseModel> advertReport(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .advertReport(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * User info for the H5 path, parsed as TxEntity rather than the UserInfoEntity that
     * getUserInfo returns.
     */
    public static Observable<TxEntity> h5GetUserInfo(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .h5GetUserInfo(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * App update information as UpdateInfoEntity.
     */
    public static Observable<UpdateInfoEntity> getAppUpdateInfo(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getAppUpdateInfo(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Labels parsed as LabelEntity; getLabelChoic below reaches the same api/getLabel path.
     */
    public static Observable<LabelEntity> getLabel(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getLabel(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }


    /**
     * Same server endpoint as getLabel, read through LabelChoicEntity, so a screen picks the model
     * it needs by choosing between the two wrappers.
     */
    public static Observable<LabelChoicEntity> getLabelChoic(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getLabelChoic(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Binds a phone number and returns a BaseModel.
     */
    public static Observable<BaseModel> bindMobile(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .bindMobile(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Gold coin doubling, parsed as ReceiveDoubleEntity.
     */
    public static Observable<ReceiveDoubleEntity> receiveDouble(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .receiveDouble(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Personal information as UserInfoEntity.
     */
    public static Observable<UserInfoEntity> getUserInfo(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getUserInfo(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Ad configuration as AdvertEntity.
     */
    public static Observable<AdvertEntity> getAdvert(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getAdvert(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Popup configuration as PopupInterval, fetched from api/getPopupConf, whose path differs from
     * the method name.
     */
    public static Observable<PopupInterval> getPopupInterval(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getPopupInterval(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Registers the user's device and returns a BaseModel.
     */
    public static Observable<BaseModel> addDevice(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .addDevice(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }


    /**
     * Messages from the headlines/ group of endpoints, as MessageEntity; the chain treats them
     * exactly like the api/ calls.
     */
    public static Observable<MessageEntity> getMessage(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getMessage(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Changes a message's status and returns a BaseModel.
     */
    public static Observable<BaseModel> setMessageStatus(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .setMessageStatus(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Sign-in list as DaysEntity.
     */
    public static Observable<DaysEntity> getSignIn(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getSignIn(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Performs the sign-in and returns SignInEntity; each new subscription sends another sign-in
     * request.
     */
    public static Observable<SignInEntity> receiveSignIn(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .receiveSignIn(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Reward task list as GiftTasksEntity.
     */
    public static Observable<GiftTasksEntity> getGiftTasks(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getGiftTasks(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Claims a task reward, parsed into NmbEntity.
     */
    public static Observable<NmbEntity> receiveGiftTasks(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .receiveGiftTasks(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

    /**
     * Gold coin detail list as CoinEntity, built on the same copy, take(1), io and main-thread
     * chain as every wrapper above.
     */
    public static Observable<CoinEntity> getGoldCoinsList(Context context, Map<?, ?> params) {
        return RestAdapterUtils
                .getTestLocalAPI(context)
                .getGoldCoinsList(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())// 请求数据在这个线程
                .observeOn(AndroidSchedulers.mainThread());// 返回数据在这个线程
    }

}
