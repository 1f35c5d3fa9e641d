package cn.fenrilio.android.widget.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.StringHelper;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录组件
 * @param <T>
 * 通讯录主体类的类型
 */
public abstract class Contacts<T> extends RelativeLayout implements
		ContactsSideBar.OnLetterTouchListener , ExpandableListView.OnChildClickListener , 
		AdapterView.OnItemLongClickListener {
	
	/**
	 * 列表适配器
	 */
	private ContactsAdapter adapter ;
	/**
	 * 存放联系人的总列表
	 */
	private List<T> listInfo ;
	/**
	 * 实体列表
	 */
	private ExpandableListView listView ;
	/**
	 * 分组键值对，存储每组中的实体类集合
	 */
	private Map<String , List<T>> groups = new HashMap<String, List<T>>();
	/**
	 * 存储每组第一项的文本，用于分组
	 */
	private List<String> childs = new ArrayList<String>();
	/**
	 * 点击回调接口
	 */
	private OnItemClickListener<T> onItemClickListener ;
	/**
	 * 用于在屏幕中央显示提示字符
	 */
	private TextView text ;
	/**
	 * 侧边组件
	 */
	private ContactsSideBar sideBar ;
	/**
	 * 文本index数组
	 */
	private String[] texts ;
	/**
	 * 分组次数，只采用最近一次分组的结果
	 */
	private int generation ;
	

	public Contacts(Context context) {
		super(context);
		// initView runs first because the listener and sidebar setup use the views it finds. The
		// abstract configure methods are all called from here, before subclass fields are
		// assigned.
		init() ;
	}

	public Contacts(Context context, AttributeSet attrs) {
		super(context, attrs);
		init() ;
	}

	/**
	 * 依据集合中的每个对象的某个属性的拼音简码首字符来将<br>
	 * 集合里的项分组。分组规则配合SideBar来定位List中的某一项<br>
	 * 首先选中SideBar，然后获取SideBar文本数组的各个项的某个属性<br>
	 * 此属性应与常用姓名属性一致<br>
	 * 比对SideBar的某一项与List中的某个属性的拼音开头字符<br>
	 * @param list
	 * 待处理的List
	 */
	@SuppressLint("HandlerLeak")
	private void handleInfo(final List<T> list){
		// The Handler binds to the calling thread's Looper, so handleMessage runs on that thread.
		// showItem and notifyDataSetChanged therefore need a thread with a Looper, normally the UI
		// thread.
		// The worker fills these fresh collections, which replace the fields on this thread once
		// grouping is done.
		final Map<String , List<T>> groups = new HashMap<String, List<T>>();
		final List<String> childs = new ArrayList<String>();
		final int gen = ++generation ;
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (gen != generation) {
					return ;
				}
				Contacts.this.groups = groups ;
				Contacts.this.childs = childs ;
				// 将数据填充到adapter中
				adapter = new ContactsAdapter() ;
				// 列表填充数据
				listView.setAdapter(adapter);
				listView.setClickable(true);
			}
		};
		// Clicks are turned off while regrouping and turned back on once the new adapter is set.
		listView.setClickable(false);
		new Thread(new Runnable() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				// The outer loop runs over texts, so groups are created in sidebar order whatever
				// the order of the list, and items in a group keep list order. Cost is
				// texts.length × list.size(), plus another texts.length scan per item in the "#"
				// pass.
				for (int i = 0 ; i < texts.length ; i++) {
					for (T info : list) {
						String str = texts[i] ;
						try {
							// For example, with texts {"A","B","#"}, an item whose head char
							// begins with "B" joins group "B". A group is created only when its
							// first item arrives, so letters with no items get no group.
							if (str.equals(StringHelper.getPinYinHeadChar(checkAttribute(info)).substring(0, 1))) {
								if (!groups.containsKey(texts[i])) {
									childs.add(str);
									groups.put(str, new ArrayList<T>());
								}
								groups.get(str).add(info);
							} else if (str.equals("#")) {
								boolean isOther = true ;
								for (int j = 0 ; j < texts.length ; j ++) {
									if (StringHelper.getPinYinHeadChar(checkAttribute(info)).substring(0, 1).equals(texts[j])) {
										isOther = false ;
									}
								}
								if (isOther) {
									if (!groups.containsKey("#")) {
										childs.add("#");
										groups.put("#", new ArrayList<T>());
									}
									groups.get("#").add(info);
								}
							}
						} catch (Exception e) {
							// An item whose lookup throws is left out of this pass, and the loop
							// goes on with the next item.
							e.printStackTrace();
						}
					}
				}
				// The adapter is built only after all grouping is done.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 初始化
	 */
	private void init(){
		// 设置视图
		initView() ;
		// 设置监听器
		initLintener() ;
		// 设置数据
		initInfo() ;
	}
	
	/**
	 * 获取SideBar的文本数组<br>
	 * 获取该数组后，分组时使用已制定的规则<br>
	 * 默认#是所有字母外的项目
	 */
	private void initInfo(){
		// 获取文本
		texts = configureTexts() ;
		// 向侧边栏填充文本
		sideBar.setTexts(texts);
	}

	/**
	 * 设置监听器
	 */
	private void initLintener() {
		// 侧边栏被点击时将回调的接口
		sideBar.setOnLetterTouchListener(this);
		// 列表项目被点击时将回调的接口
		listView.setOnChildClickListener(this);
		// 列表被长按时回调的接口
		listView.setOnItemLongClickListener(this);
	}

	/**
	 * 设置视图
	 */
	private void initView() {
		// 加载视图
		LayoutInflater.from(getContext()).inflate(R.layout.contacts, this);
		// Each configure hook may return a different view, and the returned one replaces the
		// inflated one.
		listView = (ExpandableListView) findViewById(R.id.contacts_list_view);
		// 自定义列表
		listView = configureListView(listView);
		sideBar = (ContactsSideBar) findViewById(R.id.contacts_side_bar);
		// 自定义侧边栏
		sideBar = configureSideBar(sideBar);
		text = (TextView) findViewById(R.id.contacts_text);
		// 自定义文本
		text = configureTextView(text);
	}

	/**
	 * 侧边栏被触摸后回调此方法<br>
	 * 默认接口将在此时使提示文本立即显示，同时将列表移至制定位置<br>
	 * @param letter
	 * 侧边栏被触摸位置的文本
	 * @param position
	 * 被触摸位置的索引
	 */
	@Override
	public void onLetterTouch(String letter,int position) {
		text.setVisibility(View.VISIBLE);
		text.setText(letter);
		// Letters with no items have no group, so the sidebar position can differ from the group
		// index. The index is looked up in childs, and a letter with no group leaves the list
		// where it is.
		if (childs.contains(letter)) {
			listView.setSelectedGroup(childs.indexOf(letter));
		}
	}

	/**
	 * 实体类列表被长按时回调此方法
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Returning false leaves the long press unconsumed.
		return false;
	}

	/**
	 * 列表子项被点击时回调此方法，将对应的实体类传给点击监听器
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
			int childPosition, long id) {
		// groupPosition indexes childs, whose text is the key into groups. Without a listener the
		// click is ignored.
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(groups.get(childs.get(groupPosition)).get(childPosition));
		}
		return false;
	}

	/**
	 * 此方法需要手动调用，其中参数会变成显示在列表中的数据
	 */
	public void showItem(List<T> list){
		// The list is kept by reference, so notifyDataSetChanged regroups whatever it holds at
		// that time.
		listInfo = list;
		handleInfo(listInfo);
	}

	/**
	 * 设置回调的监听器
	 */
	public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	public List<T> getListInfo() {
		return listInfo;
	}
	
	/**
	 * 列表数据改变后，需要调用此方法来重新分组并更新视图
	 */
	public void notifyDataSetChanged(){
		handleInfo(listInfo);
	}
	
	/**
	 * 需要获取判断分组对象的某个属性，此处应将该属性返回
	 */
	public abstract String checkAttribute(T info);
	
	/**
	 * 配置通讯录显示组件的文本，此处配置的文本数组为分组方法的重要参数
	 * @return
	 */
	public abstract String[] configureTexts();

	/**
	 * 配置子项视图，请按图索骥给子项配置视图
	 * @param groupPosition
	 * @param childPosition
	 * @param isLastChild
	 * @param convertView
	 * @param parent
	 * @param onItemClickListener
	 * 存储点击监听器的变量
	 * @param info
	 * 实体类
	 * @return
	 */
	public abstract View configureChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent
			, OnItemClickListener<T> onItemClickListener, T info);
	
	/**
	 * 配置父项视图，即group分组
	 * @param groupPosition 组项的位置
	 * @param isExpanded 该组项是否已展开
	 * @param convertView
	 * @param parent
	 * @param string
	 * 当前项的文本，即拼音字母或其他分组所指定的文本
	 * @return 
	 */
	public abstract View configureGroupView(int groupPosition,	boolean isExpanded, View convertView, ViewGroup parent, String string);
	
	/**
	 * 配置列表
	 * @param listView
	 * 该方法会提供更改的ListView
	 * @return
	 * 返回设置过样式的ListView
	 */
	public abstract ExpandableListView configureListView(ExpandableListView listView);
	
	/**
	 * 配置侧边栏的显示格式<br>
	 * 注意：SideBar高度应与Contacts一致
	 * @param sideBar
	 * 该方法将会提供侧边栏视图
	 * @return
	 * 返回配置格式后的侧边栏视图
	 */
	public abstract ContactsSideBar configureSideBar(ContactsSideBar sideBar);
	
	/**
	 * 配置侧边栏点击文字提示<br>
	 * 该文字显示于Contacts正中央
	 * @param textView
	 * @return
	 */
	public abstract TextView configureTextView(TextView textView);

	/**
	 * 侧边栏触摸抬起时回调，隐藏提示文本
	 */
	@Override
	public void onActionUp() {
		text.setVisibility(View.GONE);
	}

	/**
	 * 列表所用的适配器
	 */
	class ContactsAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			return configureChildView(groupPosition, childPosition, isLastChild, convertView, parent, onItemClickListener, (T) groups.get(childs.get(groupPosition)).get(childPosition));
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// The child count is the size of the group keyed by childs.get(groupPosition).
			return groups.get(childs.get(groupPosition)).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return childs.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			// Every group is expanded as soon as it is drawn, so groups always show open.
			if (!isExpanded) {
				listView.expandGroup(groupPosition);
			}
			return configureGroupView(groupPosition, isExpanded, convertView, parent, childs.get(groupPosition));
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
	}
	
	/**
	 * 为Contacts设计的点击回调监听器<br>
	 * 如果不为此监听器具体实现方法，那么将无法设置监听器
	 */
	public interface OnItemClickListener<T> {
		
		/**
		 * 此类中的每一项被点击时将回调此方法
		 * @param item
		 * 回调的数据项
		 */
		public void onItemClick(T item);
		
		/**
		 * 长接回调
		 * @param item
		 * 回调的数据项
		 */
		public void onItemLongClick(T item);
		
		/**
		 * 每组的头像被点击时回调此方法
		 * @param item
		 * 回调的数据项
		 */
		public void onHeadClick(T item);
		
	}

}
