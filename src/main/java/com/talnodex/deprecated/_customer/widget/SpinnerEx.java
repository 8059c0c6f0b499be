/*
 * Imitates a spinner with a button. Clicking it opens a popup list of strings below the button,
 * and picking an entry rewrites the button text as the original label, a colon and the shortened
 * entry, then forwards the pick to the listener. The label is captured from the button's own text
 * during construction. The items list is shared by reference between the button and the popup's
 * adapter, so whatever list setData or selectItem stored is what the list reads. The popup is
 * built on the first click and reused afterward.
 */
package com.talnodex.deprecated._customer.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;

public class SpinnerEx extends Button{  
    private Context context = null;  
    /**
     * The button text as it was at construction; every later label is built as this prefix plus a
     * colon and a value.
     */
    private String title ;  
    private AdapterView.OnItemSelectedListener itemSelectedListener = null;  
    private ArrayList<String> items = null;  
    private DropDownPopup popup = null;  
      
    public SpinnerEx(Context context){  
        this(context, null);  
    }  
      
    public SpinnerEx(Context context, AttributeSet attrs){  
        super(context, attrs);  
        init(context);  
    }  
    public SpinnerEx(Context context, AttributeSet attrs, int defStyle){  
        super(context, attrs, defStyle);  
        init(context);  
    }  
      
    /**
     * Runs in both inflating constructors; the one-argument constructor reaches it through the
     * two-argument one.
     */
    private void init(Context context){  
        this.context = context;  
        // Read before setText below replaces the text; in the other order the suffix would become
        // part of the prefix.
        title = this.getText().toString();
        setText(title + ":全部");  
        this.items = new ArrayList<String>();  
        this.setOnClickListener(new OpenPopupListener());  
    }  
      
    /* provide the interface same as Spinner */  
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener){  
        this.itemSelectedListener = listener;    
    }  
      
    public void setData(ArrayList<String> items){  
        this.items = items;  
    }  
      
    /**
     * Shows entry pos in full, without the three-character cut used on clicks and without calling
     * the listener; pos must be a valid index into items.
     */
    public void selectItem(ArrayList<String> items, int pos){  
    		this.items = items;  
    		setText(title + ":" + items.get(pos));
    }  
      
    /* inner popup dialog */  
    class DropDownPopup extends PopupWindow{  
          
        private LayoutInflater inflater = null;  
        private ListView listView = null;  
        private SpinnerItemAdapter adapter = null;  
            
        public DropDownPopup(Context context){  
            super(context);  
          
            this.inflater = LayoutInflater.from(context);  
            this.adapter = new SpinnerItemAdapter();  
              
            View contentView = inflater.inflate(R.layout.spinnerex, null);  
            listView = (ListView)contentView.findViewById(R.id.my_spinner_list);  
            listView.setAdapter(adapter);  
            listView.setOnItemClickListener(new ItemClickListener());  
              
            // Copies the button's declared layout width, which can be a LayoutParams constant
            // rather than a pixel value.
            this.setWidth(SpinnerEx.this.getLayoutParams().width);  
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  
      
            /* setBackgroundDrawable() and setFocusable() are both used to make 
             * the popup window cancelable */  
            this.setBackgroundDrawable(new ColorDrawable(0x00000000));  
            this.setFocusable(true);  
            this.setOutsideTouchable(true);  
            this.setContentView(contentView);    
        }  
          
        @Override  
        public void showAsDropDown(View anchor){  
            // Zero offsets place the popup directly under the anchor; update then re-applies the
            // window's current settings to the shown popup.
            this.showAsDropDown(anchor, 0, 0);
            update();  
        }  
      
        /* inner class for ListView's adapter */  
        private final class SpinnerItemAdapter extends BaseAdapter{  
            public int getCount() {  
                return items.size();  
            }    
              
            public Object getItem(int position) {  
                return items.get(position);  
            }  
                
            public long getItemId(int position) {  
                return position;  
            }  
              
            /**
             * Caching the label in the row's tag saves a findViewById each time a recycled row is
             * rebound.
             */
            private final class ItemHolder{  
                TextView label;  
            }  
                
            public View getView(int position, View convertView, ViewGroup parent) {  
                ItemHolder holder;  
                if (convertView == null) {  
                    holder = new ItemHolder();  
                    convertView = inflater.inflate(R.layout.spinnerex_item, null);  
                    holder.label = (TextView)convertView.findViewById(R.id.my_spinner_item_text);      
                    convertView.setTag(holder);  
                }else{  
                    holder = (ItemHolder)convertView.getTag();  
                }              
                holder.label.setText(items.get(position));  
                return convertView;  
            }  
        }  
          
        /* inner class for ListView's item onClick */  
        class ItemClickListener implements AdapterView.OnItemClickListener {  
            @Override
            public void onItemClick(AdapterView<?> av, View view, int position, long id) {  
                // Takes the text from the tapped row view, that is, what getView bound for this
                // position.
                TextView listText = (TextView)view.findViewById(R.id.my_spinner_item_text);       
                String str = listText.getText().toString();
                // Entries longer than three characters are cut to their first three plus an
                // ellipsis, e.g. "ABCDEF" becomes "ABC...", while "ABC" stays as it is.
                if (str.length()>3) {
                	str=str.substring(0, 3)+"...";
				}
                SpinnerEx.this.setText(title + ":" + str);  
                // The listener is called after the button text changes and before the popup
                // closes.
                itemSelectedListener.onItemSelected(av, view, position, id);  
                dismiss();  
            }  
        }  
    }  
      
    /* inner class for showing popup window when button is clicked */  
    class OpenPopupListener implements View.OnClickListener {  
        @Override
        public void onClick(View view){  
            // Built on the first click, when the button already has layout params for the width
            // lookup.
            if (popup == null) {  
                popup = new DropDownPopup(context);  
            }  
      
            // Repeated clicks while the list is open don't show it again.
            if (!popup.isShowing()) {  
            	popup.showAsDropDown(SpinnerEx.this);
            }  
        }  
    }  
  
}
