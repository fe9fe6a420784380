/*
 * Turns a list of maps into device rows, each with a fixed air-conditioner icon, a name from the
 * "text" key and a checkbox set from the value under the "0" key. The data list and check-state
 * map are static, so building a new adapter replaces them for every instance. getView records each
 * drawn row's checked flag in Check_map before setting the checkbox.
 */
package uhome.air.util;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uhome.air.R;

public class UHomeDeviceAdapter extends SimpleAdapter
{
	private LayoutInflater mInflater;
	private static List<? extends Map<String, ?>> itemsList;
	public static Map<Integer,Boolean> Check_map;
	
	public static String KEY_IMAGE = "img"; 
	public static String KEY_TEXT = "text"; 
	public static String KEY_CHECK = "0";
	private Context context;
	public List<String> alist_state =  new ArrayList<String>();
	
	public UHomeDeviceAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		// Keys are row positions; every row starts unchecked, and getView overwrites the entry
		// when the row is drawn.
		Check_map = new HashMap<Integer, Boolean>();
		this.mInflater = LayoutInflater.from(context);
		UHomeDeviceAdapter.itemsList = data;
		
		for (int i = 0; i < data.size(); i++)
		{
			Check_map.put(i, false);//实例全部造false
		}
	}
	/*自定义类显示列表数据
	 * @see android.widget.Adapter#getCount()
	 */

	public int getCount()
	{ 
		return itemsList.size(); 
	} 
 
	public Object getItem(int position) 
	{ 
		return itemsList.get(position); 
	} 
 
	public long getItemId(int position)
	{
		// Ids are just positions, so they change when the list order changes.
		return position; 
	}

	private Uri msgUri = Uri.parse("content://uhome.uhdb/deviceonline");
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Map<String, ?> item = itemsList.get(position);
		if (convertView == null) {
			// A recycled view keeps its old icon, text and check, so all three are set again
			// below.
			convertView = mInflater.inflate(R.layout.lv_device_item, null);
		} 
		ImageView iv_device_icon = (ImageView)convertView.findViewById(R.id.iv_device_icon);
		iv_device_icon.setBackgroundResource(R.drawable.air_condition_icon);

		TextView text = (TextView)convertView.findViewById(R.id.tv_device_name);
		text.setText((String)itemsList.get(position).get(KEY_TEXT));
		
		//判断是否存，保持选择状态。恢复checkbox状态
		if(item.get(KEY_CHECK).equals("0")){
			// A stored value of "0" means unchecked and any other value means checked, e.g. "1"
			// gives true; a missing value throws NullPointerException.
			Check_map.put(position, false);
		}else{
			Check_map.put(position, true);
		}

		CheckBox chb = (CheckBox)convertView.findViewById(R.id.multiple_checkbox); 
		chb.setChecked(Check_map.get(position));

		return convertView; 
	} 
    
    static class ViewHolder 
    { 
        ImageView img; 
    	
        TextView text; 

        CheckBox chb; 
        
    } 

}
