/*
 * Lists the entries DataLoader reads from "wenzhang.json" in a RecyclerView: the first 10 at
 * start, 10 more on each pull-up, and back to the first 10 on pull-down. Typing in the search box
 * replaces the list with every entry whose title contains the text, and while text is present both
 * pull gestures only close their indicator. Every path refills the one displayList that the
 * adapter was built with and then calls notifyDataSetChanged. A click records the entry's id in
 * ReadRecordStore and opens ArticleDetailActivity; from onViewCreated to onDestroy the fragment is
 * an EventBus subscriber that forwards ad-load events to AdEventHelper.
 */
package com.lanlevio.agp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.agp.ArticleDetailActivity;
import com.lanlevio.agp.bean.DataBean;
import com.lanlevio.agp.event.AdLoadEvent;
import com.lanlevio.agp.views.ArticleAdapter;
import com.lanlevio.app.R;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import lib.app.core.ad.AdEventHelper;
import app.core.common.record.ReadRecordStore;
import lib.app.core.util.DataLoader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FirstFragment extends Fragment {

    /**
     * All loaded entries in source order; displayList holds these same bean objects, so setCover
     * changes beans that both lists share.
     */
    private List<DataBean> dataBeans;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Built once and handed to ArticleAdapter; refills clear it and add into this same object
     * rather than reassigning it.
     */
    private List<DataBean> displayList = new ArrayList<>();
    private ArticleAdapter articleAdapter;
    /**
     * Count of 10-entry pages appended after the first 10; loadInitialItems and filterByKeyword
     * set it back to 0.
     */
    private int pageIndex = 0;
    private EditText searchEdit;
    private List<Integer> coverIds = new ArrayList<>();
    /**
     * True while the search box holds text; onRefresh and onLoadMore then skip loading.
     */
    private boolean isSearching = false;
    public int pageSize = 30;

    public FirstFragment() { }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_first_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws if the same subscriber registers twice, and onViewCreated can run again
        // for this instance when its view is rebuilt, while unregister happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The views and the adapter must exist before loadInitialItems below, which notifies
        // articleAdapter and calls refreshLayout.
        this.initViews(view);
        this.bindSearchWatcher();
        dataBeans = DataLoader.loadData(requireActivity(), "wenzhang.json");
        this.loadInitialItems();
    }

    /**
     * Clears first, so repeated resets keep exactly these 15 ids instead of piling up duplicates.
     */
    private void initCoverIds() {
        coverIds.clear();
        coverIds.add(R.mipmap.img1);
        coverIds.add(R.mipmap.img2);
        coverIds.add(R.mipmap.img3);
        coverIds.add(R.mipmap.img4);
        coverIds.add(R.mipmap.img5);
        coverIds.add(R.mipmap.img6);
        coverIds.add(R.mipmap.img7);
        coverIds.add(R.mipmap.img8);
        coverIds.add(R.mipmap.img9);
        coverIds.add(R.mipmap.img10);
        coverIds.add(R.mipmap.img11);
        coverIds.add(R.mipmap.img12);
        coverIds.add(R.mipmap.img13);
        coverIds.add(R.mipmap.img14);
        coverIds.add(R.mipmap.img15);
    }


    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.smartRefresh);
        recyclerView = view.findViewById(R.id.secondRecycle);
        searchEdit = view.findViewById(R.id.edtSearch);

        articleAdapter = new ArticleAdapter(getActivity(), displayList, 2);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(articleAdapter);

        articleAdapter.setOnItemClickListener(this::onItemClick);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    private void onItemClick(View view) {
        // The clicked view's tag must hold its index in displayList as an Integer; the cast
        // unboxes it.
        int pos = (int)view.getTag();
        DataBean listBean = displayList.get(pos);
        String dataId = listBean.get_id();

        ReadRecordStore.getInstance().addRecord(dataId);
        // Runs after the record is added, so every row is rebound with the new read record in
        // place.
        articleAdapter.notifyDataSetChanged();

        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
        // This is the index in displayList, which differs from the index in dataBeans while search
        // results are shown; contentType 1 marks this list, where SecondFragment sends 2 and
        // ThirdFragment 3.
        intent.putExtra("posIndex", pos);
        intent.putExtra("contentType", 1);
        intent.putExtra("dataId", dataId);
        startActivity(intent);
    }

    private void onRefresh(RefreshLayout refreshLayout){
        if (isSearching) {//搜索状态不允许下拉刷新
            // The gesture must still be closed here, or the refresh header would stay in its
            // loading state.
            this.refreshLayout.finishRefresh();
            return;
        }

        loadInitialItems();
    }

    private void onLoadMore(RefreshLayout refreshLayout){
        if (isSearching) {
            this.refreshLayout.finishLoadMore();
            return;
        }

        loadNextPage();
    }

    private void loadInitialItems() {
        if (dataBeans == null || dataBeans.isEmpty()) {
            return;
        }

        // 重置分页
        this.pageIndex = 0;
        displayList.clear();

        initCoverIds();

        int maxInitSize = 10;
        // Caps the first page at 10: with 7 entries loop is 7 and all 7 show; with 25 it is 10,
        // indexes 0 to 9.
        int loop = Math.min(maxInitSize, dataBeans.size());
        for (int i = 0; i < loop; i++) {
            DataBean listBean = dataBeans.get(i);
            // The cover is derived again from the entry's type every time the entry is shown.
            listBean.setCover(DataLoader.getTypeDrawable(requireContext(), listBean.getType()));
            displayList.add(listBean);
        }

        articleAdapter.notifyDataSetChanged();
        refreshLayout.finishRefresh();
    }

    private void loadNextPage() {
        if (isSearching) {
            return;
        }
        // pageIndex rises before the check and is never rolled back, so once the toast appears
        // every later pull shows it again until a refresh or search resets paging.
        pageIndex++;
        // Integer division, e.g. 25 entries give maxPage 2. Pages 1 and 2 add indexes
        // 10–19 and 20–24, and the third pull shows the toast.
        int maxPage = dataBeans.size() / 10;
        // With exactly 20 entries maxPage is 2, so page 2 starts at index 20, adds nothing and
        // shows no toast; the toast comes on the pull after.
        if (pageIndex > maxPage) {
            ToastUtils.showLong("没有更多数据啦！");
            refreshLayout.finishLoadMore();
            return;
        }

        // 每次上拉固定加载 10 条
        int start = pageIndex * 10;
        int end = start + 10;

        for (int i = start; i < end; i++) {
            // Needed because end can pass the list size on the last page.
            if (i >= dataBeans.size()) {
                break;
            }

            DataBean listBean = dataBeans.get(i);
            listBean.setCover(DataLoader.getTypeDrawable(requireContext(), listBean.getType()));
            displayList.add(listBean);
        }

        refreshLayout.finishLoadMore();
        articleAdapter.notifyDataSetChanged();
    }


    private void bindSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Cleared before any other check, so a null or empty box turns the pull gestures
                // back on.
                isSearching = false;
                if (null == editable) {
                    return;
                }

                String inputStr = editable.toString();
                if (inputStr.isEmpty()) {
                    // Clearing the text returns to the first 10 entries at page 0, dropping any
                    // pages appended before the search.
                    FirstFragment.this.loadInitialItems();
                } else {
                    isSearching = true;
                    // Runs on every edit and rescans all of dataBeans each time.
                    FirstFragment.this.filterByKeyword(inputStr);
                }
            }
        });
    }

    private void filterByKeyword(String key) {
        if (dataBeans == null || dataBeans.isEmpty()){
            return;
        }
        // The watcher never passes an empty key, since it handles that case itself; a null
        // recyclerView also falls back to the first page.
        if (recyclerView == null || key.isEmpty()) {
            this.loadInitialItems();
            return;
        }
        this.pageIndex = 0;
        displayList.clear();
        // Case-sensitive substring match on title, kept in dataBeans order; all matches show at
        // once with no paging, because pull-up stays blocked while searching.
        for (DataBean dataBean : dataBeans) {
            if (dataBean.getTitle().contains(key)) {
                dataBean.setCover(DataLoader.getTypeDrawable(requireContext(), dataBean.getType()));
                displayList.add(dataBean);
            }
        }
        articleAdapter.notifyDataSetChanged();


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadEvent(AdLoadEvent event) {
        AdEventHelper.onAdLoaded(getActivity());
        // onAdLoaded above runs for every event, whatever page it names; only the rest is
        // limited to "frag-first".
        if (null == event.getFromPage()) {
            return;
        }
        if (event.getFromPage().equals("frag-first")) {
            if (event.getAdSwitchState() != 1) {
                return;
            }
            if (event.getAdTypeValue() == 1) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onViewCreated; after this no events reach the fragment.
        EventBus.getDefault().unregister(this);
    }

}
