/*
 * Five ViewModels each hold one list and a loading flag, and each refresh hands them, with one
 * ApiService call, to fetchList. fetchList sets loading to true on the calling thread and runs the
 * call on the IO dispatcher. It then switches to Main, stores the body and sets loading to false.
 * An observer that sees loading become false can read the list in the same step and gets either
 * the new data or, after a failed call, the previous list. The Boolean picks the service
 * ApiBuilder returns: true for the manşet and daily-newspaper lists, false for the three news
 * lists.
 */
package des.iletisim.ViewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import des.iletisim.ApiBuilder
import des.iletisim.ApiService
import des.iletisim.Models.DailyNewspaper
import des.iletisim.Models.MansetModel
import des.iletisim.Models.NewsModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Response

/**
 * Fetches one list; loading turns false only after the list is set, and also after a failed call.
 */
private fun <T> fetchList(
    mansetler: Boolean,
    list: MutableLiveData<ArrayList<T>>,
    loading: MutableLiveData<Boolean>,
    call: suspend ApiService.() -> Response<List<T>>
) {
    // LiveData.setValue must run on the main thread, so every refresh has to be called from it.
    loading.value = true
    CoroutineScope(Dispatchers.IO).launch {
        // A thrown exception and a null body both give null here.
        val items = try {
            ApiBuilder.getNewsService(mansetler).call().body()
        } catch (e: Exception) {
            null
        }
        withContext(Dispatchers.Main) {
            // On null the list keeps its previous value instead of being cleared, so a failed
            // refresh still shows the old data.
            if (items != null) list.value = ArrayList(items)
            loading.value = false
        }
    }
}

class TurkceNewsVM : ViewModel() {
    val turkceNews = MutableLiveData<ArrayList<NewsModel>>()
    val turkceNewsList: LiveData<ArrayList<NewsModel>> get() = turkceNews
    val loading = MutableLiveData<Boolean>()

    /**
     * Nothing cancels an earlier request, so each call's result is stored whenever it arrives.
     */
    fun refresh() = fetchList(false, turkceNews, loading) { getTurkceHaber() }
}

class DisNewsVM : ViewModel() {
    val disNews = MutableLiveData<ArrayList<NewsModel>>()
    val disNewsList: LiveData<ArrayList<NewsModel>> get() = disNews
    val loading = MutableLiveData<Boolean>()

    fun refresh() = fetchList(false, disNews, loading) { getDisHaber() }
}

class YerelNewsVM : ViewModel() {
    val yerelNews = MutableLiveData<ArrayList<NewsModel>>()
    val yerelNewsList: LiveData<ArrayList<NewsModel>> get() = yerelNews
    val loading = MutableLiveData<Boolean>()

    fun refresh() = fetchList(false, yerelNews, loading) { getYerelHaber() }
}

class MansetNewsVM : ViewModel() {
    val mansetNews = MutableLiveData<ArrayList<MansetModel>>()
    val mansetNewsList: LiveData<ArrayList<MansetModel>> get() = mansetNews
    val loading = MutableLiveData<Boolean>()

    fun refresh() = fetchList(true, mansetNews, loading) { getMansetHaber() }
}

class DailyNewspaperVM : ViewModel() {
    val dailyNewspapers = MutableLiveData<ArrayList<DailyNewspaper>>()
    val dailyNewspaperList: LiveData<ArrayList<DailyNewspaper>> get() = dailyNewspapers
    val loading = MutableLiveData<Boolean>()

    fun refresh() = fetchList(true, dailyNewspapers, loading) { getDailyNewspaper() }
}
