/*
 * Drives the bus line screen. doRefreshViewAllPara is the entry point and branches on the action
 * type: either it opens a line, filling the shared bean, sending a 397328 request and applying the
 * orientation layout, or it hands stop data to the body and goes back if none came. The right
 * title button sends the parsed route to MapAction. Because the bean and line object are static,
 * refreshViewOnCallBack can rebuild a request from the last opened line even in a new instance.
 */
package com.ellaza.android.trybuynavi.route.view;

import android.app.Dialog;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.search.bus.BusLineObject;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.route.bean.RouteBusLineBean;

public class RouteBusLineViewEvent extends ViewEventAbs{
    /**
     * Static, so it outlives this instance; refreshViewOnCallBack needs an earlier open-by-name
     * call to have set it.
     */
    private static RouteBusLineBean mRouteBusLineBean = null;
    private static BusLineObject mBusLineObject = null;
    /**
     * Found in doRefreshViewAllPara; configurationChanged uses it, so it needs that call to have
     * run first.
     */
    private RouteBusLineBody mBusLineBody = null;
    
	public BusLineObject getBusLineObject() {
		return mBusLineObject;
	}

	public void setBusLineObject(BusLineObject aBusLineObject) {
		mBusLineObject = aBusLineObject;
	}

    public RouteBusLineViewEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
        super(tag, viewPara, proxy);
    }

    @Override
    public void registerListener(View v) {
       
    }

    @Override
    public void registerListener(Dialog dialog) {
    }

    @Override
    public Object storeUIData() {
        return null;
    }

    @Override
    public void ModuleEvent(ActPara actPara) {
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void doRefreshView(ViewPara viewPara) {
    }
    
    
    /**
     * Sends navigation event 51 before leaving this view, then defers to the base behaviour.
     */
    @Override
    public boolean keyBack() {
    	NaviManager.getNaviManager().sendNaviViewEvents(51);
    	goBack();
    	return super.keyBack();
    }

    public void doRefreshViewAllPara(ViewPara viewPara, final RelativeLayout parentViewBusLine) {
        mBusLineBody = (RouteBusLineBody) parentViewBusLine.findViewById(R.id.busline_body);
        parentViewBusLine.findViewById(R.id.route_btn_right).setVisibility(View.VISIBLE);
        parentViewBusLine.findViewById(R.id.route_btn_right).setOnClickListener(new View.OnClickListener() {
           		public void onClick(View v) {
           			ViewPara vp = new ViewPara();
           			vp.setActionType(1073742825);
           			vp.arg1 = 1005;
           			RouteBusLineBody rbb = (RouteBusLineBody) parentViewBusLine.findViewById(R.id.busline_body);
           			// Null when the line object or its turn detail is missing; the user gets a
           			// short route-error toast and nothing is sent.
           			if(rbb.getRouteObject()==null){
           				toastInfo("路线信息有误！");
           				return;
           			}else {
           				rbb.getRouteObject().setLink(rbb.getLineName());
           				// Index -1 marks a whole-line view, unlike the stop rows, which pass the
           				// tapped index.
           				vp.setObj(new Object[] {rbb.getRouteObject() , -1,rbb.getLineName()});
           				vp.arg2 = 1; 
           				sendActionAndPushHistory(vp, MapAction.class);
           			}
                   }
    	});
        // Set before the body gets data, so every row click has somewhere to send its action.
        mBusLineBody.setViewEvent(this);
        // 397329 delivers the stop list; anything else opens the line by name
        if (viewPara.getActionType() != 397329) {
        	// The detail string serves as the line name in the shared bean.
        	mBusLineObject = (BusLineObject)viewPara.getObj();
        	// The bean is created once and reused across calls and instances.
        	if (mRouteBusLineBean == null) {
        		mRouteBusLineBean = new RouteBusLineBean();
        	}
			mRouteBusLineBean.setCity(mBusLineObject.getCity());
			mRouteBusLineBean.setName(mBusLineObject.getDetail());
			mBusLineBody.setBusLineBean(mRouteBusLineBean);
			parentViewBusLine.findViewById(R.id.route_btn_left).setOnClickListener(new View.OnClickListener() {
		           		public void onClick(View v) {
		           			keyBack();
		                   }
	    	});
			// Forwards the same object in a 397328 request through sendAction.
			FuncPara fp = new FuncPara();
			fp.setActionType(397328);
			fp.setObj(viewPara.getObj());
			sendAction(fp);
			// Applies the layout for the current orientation at once rather than waiting for a
			// rotation.
			Configuration configuration = context.getResources().getConfiguration();
			configurationChanged(configuration);
        } else {
        	// A null object here means no stop data, so the view is closed.
        	if (viewPara.getObj() == null) {
        		goBack();
        	} else {
				mBusLineBody.setListData(viewPara.getObj());
        	}
        }
    }
 
    @Override
    public void refreshView(int resultCode, Object shareInfo) {
    }
    
    /**
     * Rebuilds a line object from the last stored name and city and reruns the refresh; viewPara's
     * action type still decides which branch runs.
     */
    public void refreshViewOnCallBack(ViewPara viewPara, final RelativeLayout parentViewBusLine) {
    	BusLineObject blo = new BusLineObject();
    	blo.setDetail(mRouteBusLineBean.getName());
    	blo.setCity(mRouteBusLineBean.getCity());
    	viewPara.setObj(blo);
    	doRefreshViewAllPara(viewPara, parentViewBusLine);
    }
    
    /**
     * The base handler runs first, then the body rearranges its areas.
     */
    @Override
    public void configurationChanged(Configuration newConfig) {
    	super.configurationChanged(newConfig);
        mBusLineBody.configurationChanged(newConfig);
    }
    
    @Override
    public void sendActionAndPushHistory(ActPara ap) {
        super.sendActionAndPushHistory(ap);
    }
    private void toastInfo(String aStr) {
    	Toast.makeText(context, aStr, Toast.LENGTH_SHORT).show();
    }
}
