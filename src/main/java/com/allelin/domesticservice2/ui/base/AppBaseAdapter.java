/*
 * A generic list adapter base that holds its own item list, inflates one row layout per position
 * and passes each row to the subclass through bind. The mutators add, addAll, replaceAll and sort
 * change the list and then call notifyDataSetChanged so the attached list redraws. A null list or
 * comparator is ignored and triggers no refresh. getData returns the held list itself, so changes
 * made through it show up only after notifyDataSetChanged is called.
 */
package com.allelin.domesticservice2.ui.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AppBaseAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener{

	// 传入的上下文对象 Context
	@NonNull private Context context;

	// 数据
	@NonNull
	private final List<T> data;

	// 一个布局填充器LayoutInflater是用来通过xml布局文件创建对应的view对象的 没有所谓位置什么的属性  因为本质上没有参与View的布局
	@NonNull private LayoutInflater layoutInflater;

	// 在构造过程中传入的某个界面上的Item的布局文件的id
	@LayoutRes
	private int layoutId;
	
	// context是上下文对象,layoutId是某个界面(可以是一个Activity,Fragment)
	// 上的某个Item的布局文件id
	public AppBaseAdapter(@NonNull Context context, @LayoutRes int layoutId) {
		this.context = context;
		// 创建布局填充器 准备把XML文件转换为对应的View对象
		this.layoutInflater = LayoutInflater.from(context);
		// 创建存放数据的list集合
		this.data = new ArrayList<T>();
		// 在构造方法中得到了Item的布局文件的id
		this.layoutId = layoutId;
	}

	// 返回值表示集合的大小
	@Override
	public int getCount() {
		return data.size();
	}

	// 根据位置position在集合中获取到存放的对象
	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	// 返回某个索引条目对应的id
	// 但是在现在的用法中,这个和id没有关系
	// 所以返回值等于这个索引的索引本身
	@Override
	public long getItemId(int position) {
		return position;
	}

	// 构造传入过来的就是某个Item条目对应的布局文件的id
	// 此时在该方法中就可以根据布局文件的id构造出一个View对象
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 如果有就直接复用
		View view = convertView;

		//如下的方式就是针对一个xml布局文件 返回创建出来的文件
		//但没有放到任何ViewGroup中
		//还需要把它放到ViewGroup中才能显示出来
		//否则显示的话可能空白或者说异常
		if (view == null) {
			// Passing parent with attachToRoot false lets the parent's layout params apply to the
			// row while leaving the list view to add the row itself.
			view = layoutInflater.inflate(layoutId, parent, false);
		}

		// 调用了bind方法
		bind(view, getItem(position), position);

		return view;
	}

	// 重点是该方法要求子类实现
	// 其实就是核心部分--将某个position对应的列表项的数据放置到其界面上的某个view中
	public abstract void bind(@NonNull View view, T item, int position);

	// 往集合中添加元素
	public void add(T o) {

		// 向集合中添加元素
		data.add(o);

		// 通知UI刷新
		notifyDataSetChanged();

	}

	// 向集合中添加一堆元素
	public void addAll(List<T> list) {

		if (list != null) {

			// 向集合中添加参数进来的所有的集合的元素
			data.addAll(list);

			// 通知UI刷新 刷新列表项的元素
			notifyDataSetChanged();
		}

	}

	// 先全部清除完原来集合中存的东西
	// 再把想要放入的list完全放进去
	public void replaceAll(List<T> list) {

		// Clearing and refilling happen before a single notify, so observers see one change; a
		// null list leaves the old items in place.
		if (list != null) {

			data.clear();

			data.addAll(list);

			notifyDataSetChanged();
		}
	}

	// 一个方法 用于取得集合中的数据
	public @NonNull
	List<T> getData() {
		return data;
	}

	// 取得当前传入adapter中的上下文对象
	public @NonNull
	Context getContext(){
		return context;
	}

	/**
	 * size and isEmpty both go through getCount, so a subclass that overrides getCount changes
	 * them too.
	 */
	public int size(){
		return getCount();
	}

	@Override
	public boolean isEmpty(){
		return (size() == 0);
	}

	public void sort(Comparator<T> comparator) {
		if (comparator != null) {
			Collections.sort(data, comparator);
			notifyDataSetChanged();
		}
	}
	/**
	 * Does nothing here; subclasses may override it to handle row clicks.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

}
