/*
 * Shows WalletBills entries in item_wallet_bill_list_two rows: bill type with the wallet type in
 * parentheses, creation time formatted by DateHelper, and the amount colored by its sign.
 * layoutWallet clicks are forwarded.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.helper.DateHelper;
import com.caltanex.app.newhjswapp.beannew.WalletBills;

import java.util.List;

public class WalletBillListAdapter  extends BaseQuickAdapter<WalletBills,BaseViewHolder> {


    public WalletBillListAdapter(List<WalletBills> data) {
        super(R.layout.item_wallet_bill_list_two,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletBills item) {

        helper.setText(R.id.WalletTypeName,item.getBillTypeName()+" ( "+item.getWalletTypeName()+" ) ")
                .setText(R.id.CreationTime, DateHelper.DateTypeFormatting(item.getCreationTime(),2,4))
                ;
        // The amount text must parse as a double: "12.50" or "0" shows blue, "-3" shows red, and
        // the text is displayed unchanged either way. Null throws NullPointerException and
        // non-numeric text throws NumberFormatException.
        if(Double.parseDouble(item.getAmount())>=0){
            helper.setTextColor(R.id.Amount, Color.BLUE );
            helper.setText(R.id.Amount,item.getAmount());
        }else {
            helper.setTextColor(R.id.Amount, Color.RED );
            helper.setText(R.id.Amount,item.getAmount());
        }

        helper.addOnClickListener(R.id.layoutWallet);
    }
}
