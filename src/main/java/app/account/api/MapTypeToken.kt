/*
 * Captures Map<String, Any> as a Gson type so that error bodies parse into a generic map.
 */
package app.account.api

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<Map<String, Any>>()
