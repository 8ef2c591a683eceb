/*
 * The LitePal database is the cart's only store: every action writes to it and then calls reload.
 * reload rereads all rows into the list the adapter holds, redraws, recomputes the selected total,
 * and reports the summed count of all rows to the listener. Row taps are routed by view id, and
 * counts are changed only through setCount, which turns a count below one into a removal prompt.
 */
package com.caltanex.app.newhjswapp.fragmentnew;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.app.R;
import com.caltanex.app.api.Rest;
import com.caltanex.app.fragment.BaseFragment;
import com.caltanex.app.helper.DialogHelper;
import com.caltanex.app.listener.CartItemCountChangedListener;
import com.caltanex.app.listener.ReloadListener;
import com.caltanex.app.newhjswapp.activitynew.LoginActivity;
import com.caltanex.app.newhjswapp.activitynew.ProductDetailsNewActivity;
import com.caltanex.app.newhjswapp.adapternew.ShoppingCartAdapter;
import com.caltanex.app.newhjswapp.beannew.Products;
import com.caltanex.app.xpopup.CurrencyXpopup;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The cart tab: the Products rows kept by LitePal (one row per product code, its count in productcount). The
 * buttons change a count, the box selects a row for the total, and lowering a count of one removes the row.
 */
public class ShoppingCartFragment extends BaseFragment implements ReloadListener {
    /**
     * Shared with the adapter and refilled in place by reload, so positions in click events index
     * it directly.
     */
    private final List<Products> mProductsList = new ArrayList<>();
    private ShoppingCartAdapter mAdapter;
    /**
     * Optional; when unset, count changes are not reported anywhere.
     */
    private CartItemCountChangedListener mListener;
    private View view;

    public static ShoppingCartFragment newInstance() {
        return new ShoppingCartFragment();
    }

    public void setCartItemCountChangedListener(CartItemCountChangedListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shopping_cart, container, false);
        RecyclerView rv = view.findViewById(R.id.rvRecyclerView);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ShoppingCartAdapter(getContext(), mProductsList);
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, v, position) -> {
            // Looked up before any change, so it describes the row as shown, not as just saved.
            Products item = mProductsList.get(position);
            int id = v.getId();
            if (id == R.id.tvIncrease) {
                setCount(item, item.getProductCount() + 1);
            } else if (id == R.id.tvDecrease) {
                // From a count of 1 this gives 0, which leads to the removal prompt rather than a
                // save.
                setCount(item, item.getProductCount() - 1);
            } else if (id == R.id.editCount) {
                // The typed number goes through the same path, so 0 or less also asks to remove.
                CurrencyXpopup.inputXpopup(getContext(), "修改数量", "请输入数量", number -> setCount(item, number), null);
            } else if (id == R.id.cbSelected) {
                ContentValues values = new ContentValues();
                // Flips the stored string; a null value parses as false, so the first tap stores
                // "true".
                values.put("selected", String.valueOf(!Boolean.parseBoolean(item.getSelected())));
                // Rows are matched by product code, so every row with that code changes together.
                LitePal.updateAll(Products.class, values, "productcode=?", item.getProductCode());
                reload();
            } else if (id == R.id.layoutAllCart) {
                startActivity(new Intent(getContext(), ProductDetailsNewActivity.class).putExtra("PRODUCT_CODE", item.getProductCode()));
            }
        });
        // Login opens from here, and reload hides this button once signed in.
        view.findViewById(R.id.tvGoLogin).setOnClickListener(v -> startActivity(new Intent(getContext(), LoginActivity.class)));
        reload();
        return view;
    }

    private void setCount(Products item, int count) {
        // Only a positive count is saved; e.g. 3 becomes the row's productcount and the list
        // reloads.
        if (count > 0) {
            ContentValues values = new ContentValues();
            values.put("productcount", count);
            LitePal.updateAll(Products.class, values, "productcode=?", item.getProductCode());
            reload();
        } else {
            // Declining the prompt changes nothing, so the row keeps its current count.
            DialogHelper.confirm(getContext(), "温馨提示", "是否从购物车移除 " + item.getProductName() + "？", (d, w) -> {
                LitePal.deleteAll(Products.class, "productcode=?", item.getProductCode());
                reload();
            });
        }
    }

    @Override
    public void reload() {
        // Guards calls that arrive before the view exists, through ReloadListener or setCount.
        if (view == null) return;
        mProductsList.clear();
        // Rereads every saved row, so the list always mirrors the database after a change.
        mProductsList.addAll(LitePal.findAll(Products.class));
        mAdapter.notifyDataSetChanged();
        int count = 0;
        double total = 0;
        for (Products p : mProductsList) {
            // The reported count covers all rows, whether or not they are selected.
            count += p.getProductCount();
            // Only selected rows add to the total, e.g. DiscountPrice "12.50" with count 2 adds
            // 25.0; an unselected row adds nothing.
            if (Boolean.parseBoolean(p.getSelected())) total += Double.parseDouble(p.getDiscountPrice()) * p.getProductCount();
        }
        ((TextView) view.findViewById(R.id.tvTotal)).setText(getString(R.string.RMB) + String.format(Locale.ROOT, "%.2f", total));
        view.findViewById(R.id.tvEmpty).setVisibility(mProductsList.isEmpty() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tvGoLogin).setVisibility(Rest.getInstance().isSignIn() ? View.GONE : View.VISIBLE);
        // Lets the tab bar update its badge with the summed count.
        if (mListener != null) mListener.onCartItemCountChanged(count);
    }
}
