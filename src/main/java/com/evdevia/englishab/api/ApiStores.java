/*
 * Retrofit service interface in which each method maps to one endpoint and returns an
 * Observable<HttpResponse>, the envelope that ApiCallback.onNext inspects. Paths under
 * /miami/api/public serve shared data such as subjects, disciplines, banners, information and app
 * config. Paths under /miami/api/private serve per-user actions such as exercises, wrong-answer
 * lists, collections, cards and mock exams. GET methods take their inputs as @Query parameters;
 * POST methods that take input send it as an @Body Map.
 */
package com.evdevia.englishab.api;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiStores {

    /**
     * The leading slash makes Retrofit resolve the path against the host of the base URL, dropping
     * any path segment the base URL itself has.
     */
    @GET("/miami/api/public/subject/list")
    Observable<HttpResponse> getSubjectList(@Query("disciplineOpenId") String disciplineOpenId);

    @GET("/miami/api/public/discipline/list")
    Observable<HttpResponse> getDisciplineList();

    @GET("/miami/api/public/config/update")
    Observable<HttpResponse> getAppInfo();

    /**
     * The Map is written by whatever converter the Retrofit instance is built with; no keys are
     * checked at this level.
     */
    @POST("/miami/api/public/login/mobile")
    Observable<HttpResponse> login(@Body Map map);

    @POST("/miami/api/public/login/verificationCode")
    Observable<HttpResponse> requestLoginVerity(@Body Map map);

    @GET("/miami/api/public/banner/list")
    Observable<HttpResponse> getBannerList(@Query("disciplineOpenId") String disciplineOpenId,@Query("bannerPlacement") String bannerPlacement);

    @GET("/miami/api/public/layers/get")
    Observable<HttpResponse> getLayer(@Query("subjectOpenId") String subjectOpenId,@Query("type") String type);


    /**
     * The three exercise calls share the same Map body style and differ only in path.
     */
    @POST("/miami/api/private/exercise/get")
    Observable<HttpResponse> getExercise(@Body Map map);


    @POST("/miami/api/private/exercise/get/content")
    Observable<HttpResponse> getExerciseContent(@Body Map map);


    @POST("/miami/api/private/exercise/get/frame")
    Observable<HttpResponse> getExerciseFrame(@Body Map map);

    @POST("/miami/api/private/wrong/operate")
    Observable<HttpResponse> wrong(@Body Map map);

    @GET("/miami/api/private/user/actionLog")
    Observable<HttpResponse> setActionLog(@Query("subjectOpenId") String subjectOpenId, @Query("action") String action, @Query("exercise") String exercise, @Query("result") Boolean result, @Query("layerOpenId") String layerOpenId);


    @GET("/miami/api/private/user/card/info")
    Observable<HttpResponse> getCardInfo(@Query("userOpenId") String userOpenId);

    @GET("/miami/api/private/user/open/card/url")
    Observable<HttpResponse> getCardUrl(@Query("userOpenId") String userOpenId);

    @GET("/miami/api/private/user/card/pages/url")
    Observable<HttpResponse> getCardPageUrl();

    @GET("/miami/api/public/config/share")
    Observable<HttpResponse> getShare();

    @GET("/miami/api/public/information/type")
    Observable<HttpResponse> getInformationType(@Query("disciplineOpenId") String disciplineOpenId);

    /**
     * Passing null for type drops that parameter and sends only disciplineOpenId.
     */
    @GET("/miami/api/public/information/list")
    Observable<HttpResponse> getInformationList(@Query("disciplineOpenId") String disciplineOpenId, @Query("type") String type);

    @GET("/miami/api/public/information/detail")
    Observable<HttpResponse> getInformationDetail(@Query("openId") String openId);

    @GET("/miami/api/public/download/database")
    Observable<HttpResponse> getDatabaseDownload(@Query("disciplineOpenId") String disciplineOpenId);

    @GET("/miami/api/private/collect/view/get")
    Observable<HttpResponse> getCollection(@Query("subjectOpenId") String subjectOpenId);


    @POST("/miami/api/private/collect/operate")
    Observable<HttpResponse> collect(@Body Map map);

    @GET("/miami/api/private/wrong/view/get")
    Observable<HttpResponse> getWrong(@Query("subjectOpenId") String subjectOpenId);

    @POST("/miami/api/private/wrong/batchRemove")
    Observable<HttpResponse> batchRemoveWrong(@Body Map map);

    @POST("/miami/api/private/wrong/feedBack")
    Observable<HttpResponse> wrongFeedBack(@Body Map map);

    /**
     * No parameters are sent; any user identity must come from headers added outside this
     * interface.
     */
    @GET("/miami/api/private/login/logout")
    Observable<HttpResponse> logout();

    @GET("/miami/api/public/oss/getToken")
    Observable<HttpResponse> getOssContent();

    @POST("/miami/api/private/written/off")
    Observable<HttpResponse> setWriteOff();

    /**
     * pageNumber and pageSize are primitive ints and are always sent; only subjectOpenId can be
     * omitted by passing null.
     */
    @GET("/miami/api/private/mock/list")
    Observable<HttpResponse> getMockList(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("subjectOpenId") String subjectOpenId);

    @POST("/miami/api/private/mock/get")
    Observable<HttpResponse> getMock(@Body Map map);

    @GET("/miami/api/private/mock/review")
    Observable<HttpResponse> getMockReview(@Query("mockOpenId") String mockOpenId);

    @POST("/miami/api/private/mock/submit")
    Observable<HttpResponse> submitMock(@Body Map map);

    @POST("/miami/api/private/mock/prepare")
    Observable<HttpResponse> getMockPre(@Body Map map);

    @POST("/miami/api/private/opinion/feedBack")
    Observable<HttpResponse> opinionFeedback(@Body Map map);
}
