/*
 * Holds in-memory display settings and saves app state to SharedPreferences as Gson JSON: the
 * saved news list, the logged-in user and response headers, each in its own preferences file.
 * Readers fetch the JSON with an empty default, and Gson returns null for an empty string.
 * getSavedNews and getUser then fall back to new empty objects, while getHeader returns the null.
 */
package des.iletisim

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

import des.iletisim.Models.DesNewsModel
import des.iletisim.Models.LoginModel

import okhttp3.Headers

object Utilities {

    init {
        println("")
    }

    /**
     * These globals live only in memory and reset to these defaults whenever the process restarts.
     */
    var darkModeActive: Boolean = true

    var columnCount: Int = 2
    var cellImageHeight: Int = 195


    /**
     * The result is truncated toward zero, for example 195 dp at density 2.75 gives 536.25, which
     * becomes 536.
     */
    fun pxFromDp(context: Context, dp: Int): Int {
        return (dp * context.resources.displayMetrics.density).toInt()
    }


    fun saveArrayList(context: Context, list: ArrayList<DesNewsModel>) {
        val prefs: SharedPreferences =
            context.getSharedPreferences("NewsOperation", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = prefs.edit()
        val gson = Gson()
        val json = gson.toJson(list)
        editor.putString("NewsList", json)
        // apply writes to disk in the background, whereas the other savers here block on commit.
        editor.apply()
    }

    fun getSavedNews(context: Context): ArrayList<DesNewsModel> {

        val prefs: SharedPreferences =
            context.getSharedPreferences("NewsOperation", Context.MODE_PRIVATE)
        val gson = Gson()
        val json = prefs.getString("NewsList", "")!!
        val type = SavedNewsTypeToken().type
        // An empty stored string gives null from Gson, so a device with nothing saved gets an
        // empty list.
        return gson.fromJson<ArrayList<DesNewsModel>>(json, type) ?: ArrayList()
    }

    fun saveUser(password: String, user: LoginModel, context: Context) {
        // This changes the caller's LoginModel itself before it is serialised.
        user.password = password
        val loginModelJson = Gson().toJson(user)
        val sharedPref = context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE)
        sharedPref?.let {
            with(it.edit()) {
                putString("LoginModel", loginModelJson)
                commit()
            }
        }
    }


    fun getUser(context: Context): LoginModel {
        val sharedPref = context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE)
        val json = sharedPref.getString("LoginModel", "")
        return Gson().fromJson(json, LoginModel::class.java) ?: LoginModel()
    }

    fun setHeader(headers: Headers, context: Context) {
        // Gson has no adapter for Headers, so it stores the object's fields reflectively, and
        // getHeader rebuilds it from them.
        val headerJson = Gson().toJson(headers)
        val sharedPref = context.getSharedPreferences("Headers", Context.MODE_PRIVATE)
        sharedPref?.let {
            with(it.edit()) {
                putString("Headers", headerJson)
                commit()
            }
        }
    }



    fun getHeader(context: Context): Headers? {
        val sharedPref = context.getSharedPreferences("Headers", Context.MODE_PRIVATE)
        val json = sharedPref.getString("Headers", "")
        return Gson().fromJson(json, Headers::class.java)
    }

    fun clearUser(context: Context) {
        val sharedPref = context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE)
        // clear only empties the LoginUser file, so the stored headers and saved news remain.
        sharedPref.edit().clear().commit()
    }

}
