/*
 * Category screen with a list of product categories, fetched in the background, and a right frame
 * that shows a ClassificationRightFragment for the chosen category. onCreateView sets up the
 * adapter over a shared list and starts load. When categories arrive, loadTopPICs fetches four
 * advertisement images, keeps the first image of each, and then shows the first category. Tapping
 * a list item marks that item with its own index, sets every other item to -1, and replaces the
 * right fragment. Show picks the header image by matching the category id against four fixed ids.
 */
package com.caltanex.app.newhjswapp.fragmentnew;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.caltanex.app.R;
import com.caltanex.app.bean.Result;
import com.caltanex.app.fragment.BaseFragment;
import com.caltanex.app.newhjswapp.activitynew.SearchNewActivity;
import com.caltanex.app.newhjswapp.adapternew.ClassificationAdapter;
import com.caltanex.app.newhjswapp.beannew.Advertisements;
import com.caltanex.app.newhjswapp.beannew.ProductCategoryContent;
import com.caltanex.app.webservice.AdvertisementWebService;
import com.caltanex.app.webservice.ProductWebService;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类
 */

public class ClassificationFragment extends BaseFragment {

    /**
     * Tag for the right-hand fragment; each replace swaps a new one into the same container.
     */
    private static final String fragmentProductsTag = "fragmentProductsTag";
    //    顶部搜索框
    TextView tvSearch;
    //    左侧列表
    RecyclerView rvRecyclerView;
    //    右侧列表
    FrameLayout flRightFrame;

    /**
     * Taken from the inflated view; used for the layout manager and the search Intent.
     */
    private Context mContext;
    /**
     * Shared by reference with the adapter, so additions show after notifyDataSetChanged. Each
     * item's position field doubles as the selection mark.
     */
    List<ProductCategoryContent> mProductCategorysList;
    ClassificationAdapter mClassificationAdapter;
    /**
     * Image handed to the right fragment; keeps its previous value when the category id matches
     * none of the four ids.
     */
    String mTopImg = "";
    /**
     * Filled by loadTopPICs from the requests whose first argument is 8, 9, 10 and 11
     * respectively. These stay empty if a request fails or returns no ads.
     */
    String mTopImg0 = "";
    String mTopImg1 = "";
    String mTopImg2 = "";
    String mTopImg3 = "";


    /**
     * The arguments bundle is empty; the fragment takes no input.
     */
    public static ClassificationFragment newInstance() {
        Bundle args = new Bundle();
        ClassificationFragment fragment = new ClassificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_classification, container, false);
        ButterKnife.bind(this, inflate);
        mContext = inflate.getContext();

        mProductCategorysList = new ArrayList<>();

        mClassificationAdapter = new ClassificationAdapter(mProductCategorysList);
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        rvRecyclerView.setAdapter(mClassificationAdapter);

        // load runs asynchronously, so the list stays empty until its callback adds categories.
        load();

        mClassificationAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {


                ProductCategoryContent mProductCategory = mProductCategorysList.get(position);
                // A selected item stores its own index, so tapping it again returns without
                // rebuilding the right pane.
                if (mProductCategory.getPosition() == position) {
                    return;
                }
                // Clears the mark on all items so only one holds a non-negative position. For
                // example, tapping index 2 after index 0 sets item 0 to -1 and item 2 to 2.
                for (ProductCategoryContent item : mProductCategorysList) {
                    item.setPosition(-1);
                }
                mProductCategory.setPosition(position);
                //                通知适配器绑定颜色处理选择
                Show(mProductCategory);
                mClassificationAdapter.notifyDataSetChanged();
            }
        });

        return inflate;
    }

    public void onViewClicked() {
        startActivity(new Intent(mContext, SearchNewActivity.class));
    }

    private void Show(ProductCategoryContent mProductCategory) {
//        根据对应的分类id 展示对应的边上的图片
        try {
            // The id is compared as text, so 279 selects mTopImg0 and 282 selects mTopImg3. Any
            // other id leaves mTopImg at its last value, so that category reuses the previous
            // image.
            if (String.valueOf(mProductCategory.getProductCategoryId()).equals("279")) {

                mTopImg = mTopImg0;
            } else if (String.valueOf(mProductCategory.getProductCategoryId()).equals("280")) {

                mTopImg = mTopImg1;

            } else if (String.valueOf(mProductCategory.getProductCategoryId()).equals("281")) {

                mTopImg = mTopImg2;
            } else if (String.valueOf(mProductCategory.getProductCategoryId()).equals("282")) {

                mTopImg = mTopImg3;

            }
            // replace removes any earlier right fragment in flRightFrame. Any exception from
            // building or committing the transaction is caught and only printed.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.flRightFrame, ClassificationRightFragment.newInstance(
                    mProductCategory, mTopImg), fragmentProductsTag);
            transaction.commit();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void load() {
        AsyncTask<Void, Void, Result> task = new AsyncTask<Void, Void, Result>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Result doInBackground(Void... voids) {
                Result mResult = new Result();

                ProductWebService mProductWebService = new ProductWebService();
                // Runs the network call off the main thread; onPostExecute then receives the
                // result on the main thread.
                mResult = mProductWebService.doQueryNewProductCategoryAllChild("0");

                return mResult;
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);

                try {


                    if (result.isSuccess()) {
                        // Reads the category list under the "content" key of the response.
                        List<ProductCategoryContent> mProductCategory = result.getResponseObjectList(ProductCategoryContent.class, "content");
                        if ((mProductCategory != null) && (mProductCategory.size() > 0)) {
                            if (mProductCategorysList != null) {
                                mProductCategorysList.addAll(mProductCategory);
                                mClassificationAdapter.notifyDataSetChanged();
                            }
                            // Images are fetched only when categories exist, because loadTopPICs
                            // ends by showing the first one.
                            if (mProductCategorysList.isEmpty()) {
                                return;
                            }
                            loadTopPICs();
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        // THREAD_POOL_EXECUTOR lets this task run in parallel rather than queue on the default
        // serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private void loadTopPICs() {
        AsyncTask<Void, Void, Result[]> task = new AsyncTask<Void, Void, Result[]>() {
            @Override
            protected Result[] doInBackground(Void... voids) {
                Result[] mResult = new Result[4];
                AdvertisementWebService mWebService = new AdvertisementWebService();


                // The four requests run one after another in this single background call. Slots 0
                // to 3 map to mTopImg0 through mTopImg3.
                mResult[0] = mWebService.doQueryProducts(8, 1, 1);

                mResult[1] = mWebService.doQueryProducts(9, 1, 1);

                mResult[2] = mWebService.doQueryProducts(10, 1, 1);
                mResult[3] = mWebService.doQueryProducts(11, 1, 1);

                return mResult;
            }

            @Override
            protected void onPostExecute(Result[] result) {
                super.onPostExecute(result);

                try {
                    if (result[0].isSuccess()) {
                        // Only the first advertisement under content.Advertisements is used.
                        List<Advertisements> mList = result[0].getResponseObjectList(Advertisements.class, "content.Advertisements");
                        if ((mList != null) && (mList.size() > 0)) {
                            mTopImg0 = mList.get(0).getADImage();
                        }
                    }
                    if (result[1].isSuccess()) {
                        List<Advertisements> mList = result[1].getResponseObjectList(Advertisements.class, "content.Advertisements");
                        if ((mList != null) && (mList.size() > 0)) {
                            mTopImg1 = mList.get(0).getADImage();
                        }
                    }
                    if (result[2].isSuccess()) {
                        List<Advertisements> mList = result[2].getResponseObjectList(Advertisements.class, "content.Advertisements");
                        if ((mList != null) && (mList.size() > 0)) {
                            mTopImg2 = mList.get(0).getADImage();
                        }
                    }
                    if (result[3].isSuccess()) {
                        List<Advertisements> mList = result[3].getResponseObjectList(Advertisements.class, "content.Advertisements");
                        if ((mList != null) && (mList.size() > 0)) {
                            mTopImg3 = mList.get(0).getADImage();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs even if parsing threw, so the first category is still shown, possibly
                // with an empty image. The list is non-empty here because load checked it before
                // calling.
                Show(mProductCategorysList.get(0));
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields through the generated binder so the fragment drops
        // references to the destroyed views.
        ButterKnife.unbind(this);
    }
}
