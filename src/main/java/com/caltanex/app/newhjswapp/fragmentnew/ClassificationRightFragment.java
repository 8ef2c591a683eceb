/*
 * Shows one category's page: its title, a top image and a two-column grid of products.
 * onCreateView reads the category and image URL from the arguments set by newInstance, then starts
 * a background query for the category's products. On success it replaces the contents of the list
 * the adapter already holds, so the grid and the click handler always read the same list. A
 * product tap opens its details by product code.
 */
package com.caltanex.app.newhjswapp.fragmentnew;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caltanex.app.R;
import com.caltanex.app.bean.Result;
import com.caltanex.app.fragment.BaseFragment;
import com.caltanex.app.newhjswapp.activitynew.ProductDetailsNewActivity;
import com.caltanex.app.newhjswapp.adapternew.ThreeProductAdapter;
import com.caltanex.app.newhjswapp.beannew.ProductCategoryContent;
import com.caltanex.app.newhjswapp.beannew.Products;
import com.caltanex.app.webservice.ProductWebService;

import java.util.ArrayList;
import java.util.List;

/** One category's page: its top image and its products; a product opens its details. */
public class ClassificationRightFragment extends BaseFragment {
    /**
     * The adapter holds this exact list, so it is filled in place and never reassigned.
     */
    private final List<Products> mProducts = new ArrayList<>();

    public static ClassificationRightFragment newInstance(ProductCategoryContent category, String topImg) {
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        args.putString("topImg", topImg);
        ClassificationRightFragment fragment = new ClassificationRightFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classification_right, container, false);
        // Must be created through newInstance; without the "category" argument the cast yields
        // null and the title line throws.
        ProductCategoryContent category = (ProductCategoryContent) getArguments().getSerializable("category");
        ((TextView) view.findViewById(R.id.tvTitle)).setText(category.getCategory());
        Glide.with(this).load(getArguments().getString("topImg")).error(R.drawable.pictures_no).into((ImageView) view.findViewById(R.id.ivImg));
        RecyclerView rv = view.findViewById(R.id.rvRecyclerView);
        // Two products per row.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        ThreeProductAdapter adapter = new ThreeProductAdapter(mProducts);
        rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, v, position) -> startActivity(new Intent(getContext(), ProductDetailsNewActivity.class)
                .putExtra("PRODUCT_CODE", mProducts.get(position).getProductCode())));
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... voids) {
                // Runs off the main thread; only the category id varies, and the other arguments
                // are fixed.
                return new ProductWebService().doQueryProducts("", "", category.getProductCategoryId(), 1);
            }

            @Override
            protected void onPostExecute(Result result) {
                // On failure the grid keeps whatever it showed before, which is empty on the first
                // load.
                if (!result.isSuccess()) return;
                mProducts.clear();
                // Products are read from the content.Products path of the response.
                mProducts.addAll(result.getResponseObjectList(Products.class, "content.Products"));
                adapter.notifyDataSetChanged();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return view;
    }
}
