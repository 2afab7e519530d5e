/*
 * Coupon calls. Each method builds a fresh Retrofit CouponService and sends the stored auth token
 * as the _token query parameter. It then hands the observable to subscribe, which runs the request
 * on the io scheduler and delivers onNext or onError to the callback on the main thread. The
 * singleton holds no state.
 */
package com.daltedex.module_pixelpaint.net;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Coupon calls to the app server. Answers and errors reach the callback on the main thread.
 */
public class ApiSevice {
    private static final ApiSevice sInstance = new ApiSevice();

    public static ApiSevice getInstance() {
        return sInstance;
    }

    public interface ObserverCallBack<T> {
        void onNext(T t);

        void onError(Throwable e);
    }

    interface CouponService {
        /**
         * FormUrlEncoded is required for the Field parameters to be sent as the POST's form body.
         */
        @FormUrlEncoded
        @POST("coupon/get")
        Observable<BaseResponse<CouponInfo>> getCoupon(@Query("_token") String token, @Field("sub_scene") int subScene, @Field("count") int count);

        @GET("coupon/count")
        Observable<BaseResponse<CouponInfo>> queryCouponCount(@Query("_token") String token);
    }

    /**
     * Claims count coupons for the sub scene. The server answers 20051 for a bad count, and 20052
     * or 20062 when the claim would pass today's total or sub-scene limit.
     */
    public void getCoupon(int subScene, int count, ObserverCallBack<BaseResponse<CouponInfo>> callBack) {
        subscribe(NetHandler.createService(CouponService.class).getCoupon(AccountUtil.getAuthToken(), subScene, count), callBack);
    }

    /**
     * The user's coupon total.
     */
    public void queryCouponCount(ObserverCallBack<BaseResponse<CouponInfo>> callBack) {
        subscribe(NetHandler.createService(CouponService.class).queryCouponCount(AccountUtil.getAuthToken()), callBack);
    }

    /**
     * The Subscription is not kept, so the callback fires whenever the answer arrives.
     */
    private <T> void subscribe(Observable<T> observable, final ObserverCallBack<T> callBack) {
        // subscribeOn chooses where the request runs; observeOn moves results to the main thread,
        // so callbacks may touch views.
        observable.subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    // Completion is ignored, because a Retrofit call emits its one answer through
                    // onNext before completing.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(T t) {
                        callBack.onNext(t);
                    }
                });
    }
}
