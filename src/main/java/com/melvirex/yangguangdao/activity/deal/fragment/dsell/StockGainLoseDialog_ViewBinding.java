/*
 * Fills the dialog's twelve view fields from a source view by id. Each lookup requires the view to
 * exist and to match the declared type. On unbind it releases the target and sets every one of
 * those fields to null. Unbind can run once only: a second call finds the target already cleared
 * and throws IllegalStateException. The ids looked up here are the same ones the dialog's own
 * initView finds with findViewById.
 */
package com.melvirex.yangguangdao.activity.deal.fragment.dsell;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;

public class StockGainLoseDialog_ViewBinding implements Unbinder {
	private StockGainLoseDialog target;

	public StockGainLoseDialog_ViewBinding(StockGainLoseDialog target, View source) {
		this.target = target;

		// findRequiredViewAsType throws when an id is absent or its view has another type, and
		// names the field in the error message.
		target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
		target.tvHintPrice = Utils.findRequiredViewAsType(source, R.id.tv_hint_price, "field 'tvHintPrice'", TextView.class);
		target.ivReduce = Utils.findRequiredViewAsType(source, R.id.iv_reduce, "field 'ivReduce'", ImageView.class);
		target.etVal = Utils.findRequiredViewAsType(source, R.id.et_val, "field 'etVal'", EditText.class);
		target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
		target.tvGapPrice = Utils.findRequiredViewAsType(source, R.id.tv_gap_price, "field 'tvGapPrice'", TextView.class);
		target.tvHintGapPrice = Utils.findRequiredViewAsType(source, R.id.tv_hint_gap_price, "field 'tvHintGapPrice'", TextView.class);
		target.tvHintPercent = Utils.findRequiredViewAsType(source, R.id.tv_hint_percent, "field 'tvHintPercent'", TextView.class);
		target.tvAddedPrice = Utils.findRequiredViewAsType(source, R.id.tv_added_price, "field 'tvAddedPrice'", TextView.class);
		target.llAddedPrice = Utils.findRequiredViewAsType(source, R.id.ll_added_price, "field 'llAddedPrice'", LinearLayout.class);
		target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
		target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
	}

	@Override
	public void unbind() {
		StockGainLoseDialog target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling each field drops the dialog's references to these views.
		target.tvDialogTitle = null;
		target.tvHintPrice = null;
		target.ivReduce = null;
		target.etVal = null;
		target.ivAdd = null;
		target.tvGapPrice = null;
		target.tvHintGapPrice = null;
		target.tvHintPercent = null;
		target.tvAddedPrice = null;
		target.llAddedPrice = null;
		target.tvCancle = null;
		target.tvConfirm = null;
	}
}
