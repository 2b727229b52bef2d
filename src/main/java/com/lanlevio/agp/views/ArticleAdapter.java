/*
 * Binds each DataBean of the list to an item_article row and gives every row the one click
 * listener set from outside. The read mark is looked up in the in-memory ReadRecordStore at bind
 * time, so a row shows a newly recorded id only after it is bound again, for example after a
 * notify call.
 */
package com.lanlevio.agp.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.agp.bean.DataBean;
import com.lanlevio.app.R;

import app.core.common.record.ReadRecordStore;

import java.util.List;

/**
 * Article rows: cover, title and a read mark. Each row carries its position as its tag.
 */
public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.Holder> {

    private final Context context;
    private final List<DataBean> list;
    /**
     * Rows bound before this is set keep the listener they were given until they are rebound.
     */
    private View.OnClickListener listener;

    // The int (2 at every call) changes nothing here.
    public ArticleAdapter(Context context, List<DataBean> list, int style) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_article, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DataBean bean = list.get(position);
        holder.cover.setImageDrawable(bean.getCover());
        holder.title.setText(bean.getTitle());
        boolean read = ReadRecordStore.getInstance().contains(bean.get_id());
        holder.read.setVisibility(read ? View.VISIBLE : View.GONE);
        // The tag is the position at bind time and lets the shared listener find the tapped row's
        // entry; after inserts or removals it is right again only once the rows are rebound.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView read;

        Holder(View view) {
            super(view);
            cover = view.findViewById(R.id.ivArticleCover);
            title = view.findViewById(R.id.tvArticleTitle);
            read = view.findViewById(R.id.tvArticleRead);
        }
    }
}
