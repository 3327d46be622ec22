/*
 * Builds the Retrofit instance for the community server. Its OkHttp client adds auth headers and
 * has 20-second connect and read timeouts, and its Gson converter handles Date through
 * IsoDateAdapter. The base URL is read once, when the factory is constructed.
 */
package app.account.api

import app.auth.credentials.AuthHeaderInterceptor
import app.auth.credentials.Credentials
import app.ui.AppContextHolder
import app.util.IsoDateAdapter
import com.drawing.sketch.R
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Date
import java.util.concurrent.TimeUnit

class RetrofitClientFactory(userCredentialsFactory: () -> Credentials?) {
  val retrofit: Retrofit
  init {
    val client = OkHttpClient.Builder()
      .addInterceptor(AuthHeaderInterceptor(userCredentialsFactory))
      .connectTimeout(20, TimeUnit.SECONDS)
      .readTimeout(20, TimeUnit.SECONDS)
      .build()
    val gson = GsonBuilder().registerTypeAdapter(Date::class.java, IsoDateAdapter()).create()
    retrofit = Retrofit.Builder()
      .baseUrl(serverUrl())
      .client(client)
      .addConverterFactory(GsonConverterFactory.create(gson))
      .build()
  }
}

/**
 * The community server: the setting "community_server_url", else the string of the same name.
 */
fun serverUrl(): String = AppContextHolder.appContext.run {
  // packageName + "_preferences" in private mode (0) is the default shared preferences file. The
  // !! holds because a non-null default is supplied.
  getSharedPreferences(packageName + "_preferences", 0)
    .getString("community_server_url", getString(R.string.community_server_url))!!
}
