/*
 * Hosts the IM conversation list as a uni-app native component. When the host view is created, it
 * installs a user provider, initialises the UI client with the host Activity's application, and
 * builds the list view against that Activity. Activity results reaching the component are
 * forwarded to the view.
 */
package com.lanreren.hsim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bytedance.im.ui.BIMUIClient;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

public class HSIMConversationListUniComponent extends UniComponent<VEConversationListFragmentView> {

  // BytedanceIM app id
  private static final int BIM_APP_ID = 0;

  /**
   * Assigned only in initComponentHostView, so onActivityResult depends on the host view having
   * been created first.
   */
  private VEConversationListFragmentView veConversationListFragmentView;

  public HSIMConversationListUniComponent(UniSDKInstance instance) {
    this(instance, null, null);
  }

  public HSIMConversationListUniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
    super(instance, parent, basicComponentData);
  }

  public HSIMConversationListUniComponent(UniSDKInstance instance, AbsVContainer parent, int mType, AbsComponentData basicComponentData) {
    super(instance, parent, mType, basicComponentData);
  }

  @Override
  protected VEConversationListFragmentView initComponentHostView(Context context) {
    Log.i("TAG","initComponentHostView: >>>>>>>>>>>>>>");
    veConversationListFragmentView = new VEConversationListFragmentView(context);


    // The provider is installed before init, the same order that initConversation in
    // HSIMConversationUniModule follows.
    BIMUIClient.getInstance().setUserProvider(new BIMDefaultUserProvider(500));

    // The cast throws ClassCastException if the instance context is not an Activity.
    Activity mActivity = (Activity) mUniSDKInstance.getContext();

    // Runs on every host view creation, with the fixed BIM_APP_ID and the remaining arguments 0,
    // "" and null.
    BIMUIClient.getInstance().init(mActivity.getApplication(), BIM_APP_ID,0,"",null);



    veConversationListFragmentView.onCreateView(mActivity);

    return veConversationListFragmentView;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // The super call runs first, then the view receives the same three values unchanged.
    veConversationListFragmentView.onActivityResult(requestCode,resultCode,data);
  }


}
