package com.norlerel.dbt.activity;

import static com.norlerel.dbt.activity.ScreenSteps.start;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.ProjectTourTicket;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.stubserver.StubState;
import com.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the ticket tests. */
final class Tickets {

	private Tickets() {
	}

	/** A new user with a balance and a password-free limit, logged in; pay password 123456. */
	static JSONObject newUser(double account, float maxNopassMoney) {
		JSONObject u = ScreenSteps.addUser("password", "123456", "paypwd", "123456", "account", account,
				"maxNopassMoney", maxNopassMoney, "state", "1");
		TestServer.loginAs(u.getString("loginnum"));
		return u;
	}

	/** Home → recommended → shop detail → its scenic projects. */
	static Activity openProjectList() {
		MainActivity main = ScreenSteps.main().get();
		TestServer.await(() -> ((TextView) main.findViewById(R.id.tvTitle)).length() > 0);
		main.findViewById(R.id.rbRecommend).performClick();
		ListView rec = (ListView) main.findViewById(R.id.listView);
		TestServer.await(() -> rec.getAdapter() != null && rec.getAdapter().getCount() > 0);
		rec.performItemClick(null, 0, 0);
		Activity shop = start(main).get();
		shop.findViewById(R.id.tvLookLandmarkTicket).performClick();
		return start(shop).get();
	}

	static ListView projects(Activity list) {
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
		TestServer.await(() -> lv.getAdapter().getCount() > 0);
		return lv;
	}

	/** The project's detail with its pay types loaded. */
	static Activity openProject(Activity list, int position) {
		projects(list).performItemClick(null, position, 0);
		Activity detail = start(list).get();
		ListView types = (ListView) detail.findViewById(R.id.lvProject);
		TestServer.await(() -> types.getAdapter().getCount() > 0);
		return detail;
	}

	/**
	 * An unpaid order of the user, made by the app's own call with the use date written out
	 * (the order screen cannot send one: TimeUtils.DATE_FORMAT is emptied). ids: ticketId, count...
	 */
	static String newOrder(int projectId, int typeId, int... ids) {
		List<ProjectTourTicket> list = new ArrayList<ProjectTourTicket>();
		for (int i = 0; i < ids.length; i += 2) {
			ProjectTourTicket t = new ProjectTourTicket();
			t.setTicketId(ids[i]);
			t.setCount(ids[i + 1]);
			list.add(t);
		}
		final String[] code = new String[1];
		MyAction.createScenicSpotsOrder(projectId, typeId, StubState.day(3), "李四", "13912345678", list, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
				code[0] = entity.getData();
			}

			@Override
			public void onResponeseFail(BaseJsonEntity entity) {
				code[0] = "fail: " + entity.getDescription();
			}
		});
		TestServer.await(() -> code[0] != null);
		return code[0];
	}
}
