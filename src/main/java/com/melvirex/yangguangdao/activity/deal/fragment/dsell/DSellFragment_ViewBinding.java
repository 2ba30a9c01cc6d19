/*
 * Finds the fragment's floating panel and bottom value text in the inflated view, and fails if
 * either id is missing or has another type. On unbind it clears both fields.
 */
package com.melvirex.yangguangdao.activity.deal.fragment.dsell;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;

public class DSellFragment_ViewBinding implements Unbinder {
	private DSellFragment target;

	public DSellFragment_ViewBinding(DSellFragment target, View source) {
		this.target = target;

		target.llAllFloating = Utils.findRequiredViewAsType(source, R.id.ll_all_floating, "field 'llAllFloating'", LinearLayout.class);
		target.tvBottomVal = Utils.findRequiredViewAsType(source, R.id.tv_bottom_val, "field 'tvBottomVal'", TextView.class);
	}

	@Override
	public void unbind() {
		DSellFragment target = this.target;
		// A second unbind throws, because the target has already been released.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.llAllFloating = null;
		target.tvBottomVal = null;
	}
}
