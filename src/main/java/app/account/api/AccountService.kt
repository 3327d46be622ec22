/*
 * Declares the community server's HTTP calls for Retrofit. Sign-up and password reset each take
 * two steps: one call has a code e-mailed, and a second sends the same fields with that code. The
 * other calls read or change users, their posts and their follow links. Every function suspends,
 * and the ones that return Unit only report success or failure, with Retrofit throwing
 * HttpException for a non-2xx answer.
 */
package app.account.api

import com.dalnono.sbcommunityapp.model.PostsPage
import com.dalnono.sbcommunityapp.model.UserProfile
import com.dalnono.sbcommunityapp.model.UsersPage
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The community server's API. Calls that act for a user are sent with that user's credentials
 * (see AuthHeaderInterceptor).
 */
interface AccountService {
    /** Sends a sign-up code to the e-mail; a repeat sends a new one. */
    @FormUrlEncoded
    @POST("signup/code")
    suspend fun requestSignUpOtp(
        @Field("email") email: String,
        @Field("name") name: String,
        @Field("username") username: String,
        @Field("password") password: String
    )

    /** Creates the account if the code is the one sent. */
    @FormUrlEncoded
    @POST("signup")
    suspend fun signUp(
        @Field("email") email: String,
        @Field("name") name: String,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("otp") otp: Int
    ): UserProfile

    /** Sends a code to the user's e-mail to confirm the new password. */
    @FormUrlEncoded
    @POST("password/code")
    suspend fun requestPasswordOtp(@Field("identifier") identifier: String, @Field("password") password: String)

    /** Sets the new password if the code is the one sent. */
    @FormUrlEncoded
    @POST("password")
    suspend fun resetPassword(
        @Field("identifier") identifier: String,
        @Field("password") password: String,
        @Field("otp") otp: Int
    )

    /** The profile of the user whose credentials are sent. */
    @GET("profile")
    suspend fun getProfile(): UserProfile

    /** A user by id, username or e-mail. */
    @GET("users/{identifier}")
    suspend fun getUser(@Path("identifier") identifier: String): UserProfile

    @GET("users/{identifier}/posts")
    suspend fun getPosts(@Path("identifier") identifier: String, @Query("cursor") cursor: String?): PostsPage

    /**
     * The user's followers, and below them the users they follow, both paged by cursor in the same
     * way as posts.
     */
    @GET("users/{identifier}/followers")
    suspend fun getFollowers(@Path("identifier") identifier: String, @Query("cursor") cursor: String?): UsersPage

    @GET("users/{identifier}/following")
    suspend fun getFollowing(@Path("identifier") identifier: String, @Query("cursor") cursor: String?): UsersPage

    /**
     * Makes follower follow followed, with both ids placed in the path; unfollow sends the same
     * path with DELETE.
     */
    @PUT("users/{follower}/following/{followed}")
    suspend fun follow(@Path("follower") followerUserID: String, @Path("followed") followedUserID: String)

    @DELETE("users/{follower}/following/{followed}")
    suspend fun unfollow(@Path("follower") followerUserID: String, @Path("followed") followedUserID: String)
}
