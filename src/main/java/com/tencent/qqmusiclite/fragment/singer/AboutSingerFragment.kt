/*
 * Shows a singer's "about" page. onCreate builds a SingerInfoViewModel from the singerId and
 * singerMId arguments and starts loadAbout, and onCreateView hosts a Compose tree inside a
 * ComposeView taken from an inflated layout. aboutSingerPage watches the view model's loadStatus
 * and aboutLive LiveData. On success it stacks five sections: certificate info, base info, group
 * members, the singer's music lists and similar singers, four of which return early when their
 * data is empty. Similar singers are shown in a horizontal RecyclerView whose adapter draws each
 * row in its own ComposeView, and the navigate methods forward values from this fragment's
 * arguments to other destinations.
 */
package com.tencent.qqmusiclite.fragment.singer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiclite.R
import app.feature.singer.SingerInfoViewModel
import app.feature.singer.SingerInfoViewModelFactory
import com.tencent.qqmusiclite.ui.theme.pageBackground
import com.tencent.qqmusiclite.ui.theme.primaryText
import com.tencent.qqmusiclite.ui.theme.secondaryText
import com.tencent.qqmusic.data.singer.AboutResp
import com.tencent.qqmusic.data.singer.CertInfo
import com.tencent.qqmusiccommon.appconfig.AlbumConfig
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.widget.LoadingViewFullScreen
import com.tencent.qqmusiclite.ui.widget.NetworkErrorView
import com.tencent.qqmusiclite.viewmodel.singer.LOAD_STATUS
import lib.image.compose.loader.NetworkImage

class AboutSingerFragment : Fragment() {
    /**
     * Assigned in onCreate, so it must not be read before the fragment has been created.
     */
    lateinit var viewModel: SingerInfoViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getLong already yields 0 for a missing key, so the elvis fallback only applies
        // when the fragment has no arguments at all; getString yields null for a missing key, so
        // the next line falls back to "" in both cases.
        val singerId = arguments?.getLong("singerId") ?: 0
        val singerMid = arguments?.getString("singerMId") ?: ""
        val factory = SingerInfoViewModelFactory(singerId, singerMid)
        // Scoped to this fragment, so the provider hands back the same view model for as long as
        // this fragment instance lives.
        viewModel = ViewModelProvider(this, factory).get(SingerInfoViewModel::class.java)
        // Runs in onCreate rather than onCreateView, so rebuilding only the view (for example when
        // coming back from the back stack) does not start another load.
        viewModel.loadAbout()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.layout_fragment_about_singer, container, false)
        val composeView = root.findViewById<ComposeView>(R.id.fragment_about_about_container)
        composeView.setContent {
            QQMusicTheme {
                // AboutSingerPageContent returns a composable lambda that is invoked immediately
                // inside the theme.
                AboutSingerPageContent(this@AboutSingerFragment)()
            }
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    internal fun navigateToFavor() {
        val b = Bundle().apply {
            putBoolean("is_self", false)
            // Both values are copied from this fragment's own arguments and become null when those
            // keys are absent.
            putString("encrypted_uin", arguments?.getString("encrypted_uin"))
            putString("singer_name", arguments?.getString("singer_name"))
        }
        findNavController().navigateWithRightInAnim(R.id.favor_fragment, b)
    }

    internal fun navigateToGuestFolders() {
        val b = Bundle().apply {
            putString("singer_name", arguments?.getString("singer_name"))
        }
        findNavController().navigateWithRightInAnim(R.id.guestFolderListFragment, b)
    }

    // 1: favourite songs, 9: created song lists
    fun titleForType(type: Int): String {
        // Types other than 1 and 9 give an empty title; userProperty filters to those two types,
        // so it never passes any other value.
        return when (type) {
            1 -> Resource.getString(R.string.qqmusic_singer_favor_songs)
            9 -> Resource.getString(R.string.qqmusic_singer_created_songlist)
            else -> ""
        }
    }

    @Composable
    private fun SimilarList(singerList: List<AboutResp.SimilarSinger.Singer>?) {
        // The list is handed to the adapter inside factory, before the adapter is attached, so the
        // RecyclerView reads it on its first layout without a notify call.
        AndroidView(
            factory = { context ->
                val recyclerView = RecyclerView(context)
                val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                recyclerView.layoutManager = linearLayoutManager
                val adapter = SimilarSingerAdapter()
                adapter.setSingers(singerList)
                recyclerView.adapter = adapter
                recyclerView
            }
        )
    }

    @Composable
    fun certificateInfo(certInfo: CertInfo) {
        // Returns only for a non-null empty title; a null title still draws the block, with an
        // empty heading from orEmpty.
        if (certInfo.title?.isEmpty() == true) return
        Column {
            itemTitleText(text = orEmpty(certInfo.title), hasTopPadding = false)
            certificateItem(icon = certInfo.certIcon, desc = certInfo.certDesc)
            certificateItem(icon = certInfo.weSingIcon, desc = certInfo.weSingDesc)
        }
    }

    @Composable
    fun itemTitleText(text: String, hasTopPadding: Boolean = true) {
        // The certificate block passes false because it is the first section on the page and the
        // column above already adds 15dp.
        val topPadding = if (hasTopPadding) 25.dp else 0.dp
        Text(
            text,
            Modifier.padding(start = 15.dp, top = topPadding, bottom = 10.dp),
            color = MaterialTheme.colors.primaryText,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
    }

    @Composable
    private fun certificateItem(icon: String?, desc: String?) {
        Row(Modifier.padding(start = 14.dp)) {
            // With a null icon only the description is drawn, still with its 5dp start padding.
            if (icon != null) {
                NetworkImage(icon, "", Modifier.size(15.dp, 15.dp))
            }
            Text(
                orEmpty(desc),
                Modifier.padding(start = 5.dp),
                color = MaterialTheme.colors.secondaryText,
                fontSize = 13.sp
            )
        }
    }

    fun orEmpty(s: String?): String {
        return s ?: ""
    }

    @Composable
    fun groupList(groupList: AboutResp.GroupList) {
        // A null title does not return here; only an empty, non-null title hides the section.
        if (groupList.title?.isEmpty() == true) return
        // A null or empty list returns here, before the heading is drawn.
        if (groupList.singerList.isNullOrEmpty()) return

        Column {
            itemTitleText(text = orEmpty(groupList.title))
            val singerList = groupList.singerList
            // Leaves the whole composable when there is nothing to list
            if (singerList.isNullOrEmpty()) return
            LazyRow(content = GroupListContent(groupList, this@AboutSingerFragment))
        }
    }

    internal fun navigateToSinger(singerId: Long?, singerMId: String?) {
        val b = Bundle().apply {
            putLong("singerId", singerId ?: -1)
            putString("singerMId", singerMId ?: "")
        }
        findNavController().navigateWithRightInAnim(R.id.singerInfoFragment, b)
    }

    @Composable
    fun similarSinger(similarSinger: AboutResp.SimilarSinger) {
        if (similarSinger.singerList.isNullOrEmpty()) return

        Column {
            itemTitleText(text = orEmpty(similarSinger.title))
            SimilarList(singerList = similarSinger.singerList)
        }
    }

    @Composable
    fun userPropertyItem(imageUrl: String, coverUrl: String, titleStr: String, desc: String, onItemClick: () -> Unit) {
        // The row is a fixed 69dp high, and the click area covers its full width, including the
        // 15dp side padding.
        val modifier = Modifier
            .fillMaxWidth()
            .height(69.dp)
            .padding(start = 15.dp, end = 15.dp)
            .clickable(onClick = ItemClickAction(onItemClick))
        ConstraintLayout(modifier) {
            UserPropertyItemContent(this, this@AboutSingerFragment, imageUrl, coverUrl, titleStr, desc)()
        }
    }

    @Composable
    fun singerData(baseInfo: AboutResp.BaseInfo, hasCert: Boolean) {
        // The extra 25dp separates this block from the certificate block above it; hasCert is true
        // only when the certificate title is non-empty.
        val topPadding = if (hasCert) 25.dp else 0.dp
        Column(Modifier.padding(start = 15.dp, top = topPadding, end = 18.dp)) {
            titleWithIcon(
                baseInfo.title ?: "",
                Resource.getString(R.string.qqmusic_singer_more_info),
                baseInfo.more?.id?.isNotEmpty() == true,
                OpenWebPageAction(baseInfo, this@AboutSingerFragment)
            )
            Text(
                baseInfo.desc ?: "",
                Modifier.padding(top = 10.dp),
                color = MaterialTheme.colors.secondaryText,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 5
            )
        }
    }

    @Composable
    private fun titleWithIcon(title: String, desc: String, clickable: Boolean = true, onClick: () -> Unit = EmptyAction) {
        // A fixed 20dp-high row spanning the full width; with the default arguments it is
        // clickable but the click does nothing.
        ConstraintLayout(modifier = Modifier.fillMaxWidth().height(20.dp)) {
            TitleWithIconContent(this, title, clickable, onClick, desc)()
        }
    }

    @Composable
    fun userProperty(myMusic: AboutResp.MyMusic) {
        // Each of three checks hides the section: an empty title, an empty infos list, or no info
        // of type 1 or 9. A null title or null infos does not return at the first two checks; null
        // infos makes any() yield null, which becomes false, so the third check returns.
        if (myMusic.title?.isEmpty() == true) return
        if (myMusic.infos?.isEmpty() == true) return
        val hasProperty = myMusic.infos?.any { info ->
            info != null && (info.type == 1 || info.type == 9)
        } ?: false
        if (!hasProperty) return

        Column {
            itemTitleText(text = myMusic.title ?: "")
            myMusic.infos?.forEach { info ->
                if (info != null && (info.type == 1 || info.type == 9)) {
                    userPropertyItem(
                        imageUrl = orEmpty(info.picurl),
                        coverUrl = orEmpty(info.laypic),
                        titleStr = titleForType(info.type!!),
                        desc = orEmpty(info.subtitle),
                        onItemClick = UserPropertyClickAction(info, this@AboutSingerFragment)
                    )
                }
            }
        }
    }

    @Composable
    fun aboutSingerPage(viewModel: SingerInfoViewModel) {
        // Until aboutLive emits, an empty AboutResp is used, and each section's null check skips
        // it.
        val aboutResp by viewModel.aboutLive.observeAsState(AboutResp())
        // observeAsState() starts at null, so nothing is drawn until the first status arrives.
        val loadStatus = viewModel.loadStatus.observeAsState().value
        loadStatus?.let { status ->
            when (status) {
                LOAD_STATUS.LOADING -> {
                    LoadingViewFullScreen(
                        Resource.getString(R.string.qqmusic_loading_text),
                        Modifier.padding(top = 100.dp)
                    )
                }
                // Sections are drawn in a fixed order from top to bottom: certificate, base info,
                // group, music lists, similar singers. The 65dp bottom padding keeps the last
                // section clear of whatever overlays the page bottom.
                LOAD_STATUS.SUCCESS -> {
                    Column(
                        Modifier
                            .padding(top = 15.dp, bottom = 65.dp)
                            .background(MaterialTheme.colors.pageBackground)
                            .fillMaxHeight()
                    ) {
                        aboutResp.certInfo?.let { certInfo ->
                            certificateInfo(certInfo = certInfo)
                        }
                        aboutResp.baseInfo?.let { baseInfo ->
                            singerData(baseInfo = baseInfo, hasCert = aboutResp.certInfo?.title?.isNotEmpty() == true)
                        }
                        aboutResp.groupList?.let { group ->
                            groupList(groupList = group)
                        }
                        aboutResp.myMusic?.let { myMusic ->
                            userProperty(myMusic = myMusic)
                        }
                        aboutResp.similarSinger?.let { similar ->
                            similarSinger(similarSinger = similar)
                        }
                    }
                }
                else -> {
                    NetworkErrorView(Modifier.padding(top = 100.dp), onClick = AboutSingerRetry(viewModel))
                }
            }
        }
    }

    @Composable
    fun similarSingerItem(modifier: Modifier, singer: AboutResp.SimilarSinger.Singer?, onSingerClick: () -> Unit) {
        // A null singer or a null pmid draws nothing, because the picture URL is built from pmid.
        if (singer?.pmid == null) return
        // remember keeps one interaction source across recompositions; with indication null the
        // tap shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Column(
            modifier = modifier
                .padding(start = 14.dp, end = 10.dp)
                .clickable(interactionSource = interactionSource, indication = null) { onSingerClick() },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val picUrl = AlbumConfig.getSingerPicUrlNormal(singer.pmid)
            NetworkImage(
                picUrl,
                "",
                Modifier.width(77.dp).height(77.dp).clip(RoundedCornerShape(50)),
                contentScale = ContentScale.Crop
            )
            Text(
                singer.name ?: "",
                Modifier.padding(top = 7.dp),
                color = MaterialTheme.colors.primaryText,
                fontSize = 13.sp
            )
        }
    }

    @Composable
    internal fun roundImage(modifier: Modifier, imageUrl: String) {
        NetworkImage(
            imageUrl,
            "",
            modifier.height(58.dp).width(58.dp).clip(RoundedCornerShape(4.dp)),
            contentScale = ContentScale.Crop
        )
    }

    inner class SimilarSingerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Stays null until setSingers is called; getItemCount then reports 0, so no binding
         * happens.
         */
        private var singers: List<AboutResp.SimilarSinger.Singer>? = null

        fun setSingers(singers: List<AboutResp.SimilarSinger.Singer>?) {
            this.singers = singers
        }

        override fun getItemCount(): Int {
            return singers?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates ComposeViewHolder.
            val viewHolder = holder as ComposeViewHolder
            val item = singers?.get(position)
            // setContent is called on every bind, so a recycled view replaces its old composition
            // with the row for the new position.
            viewHolder.composeView.setContent {
                QQMusicTheme {
                    SimilarSingerItemContent(this@AboutSingerFragment, item)()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val composeView = ComposeView(parent.context)
            return ComposeViewHolder(composeView)
        }

        inner class ComposeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * The cast relies on onCreateViewHolder passing a ComposeView.
             */
            val composeView: ComposeView = view as ComposeView
        }
    }

    companion object {
        /**
         * The bundle becomes the fragment's arguments, which onCreate and the navigate methods
         * read through the keys singerId, singerMId, encrypted_uin and singer_name.
         */
        fun newInstance(bundle: Bundle?): AboutSingerFragment {
            val aboutSingerFragment = AboutSingerFragment()
            aboutSingerFragment.arguments = bundle
            return aboutSingerFragment
        }
    }
}
