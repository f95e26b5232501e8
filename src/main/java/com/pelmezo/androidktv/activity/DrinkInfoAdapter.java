/*
 * Binds the entries of AppState.drinkItems to rows of drinks_drinksselectedinfo_item for
 * Drinks_SelectedInfoActivity. getView reuses a row's DrinkInfoHolder through the view tag and
 * attaches new DrinkButtonTouchListeners bound to the current position. It then fills the name,
 * price, quantity, unit, subtotal, waiter and button visibility from the item's call status and
 * recipe type. A row whose recipe type is -1 is blanked, with every button and the waiter hidden.
 * Money is formatted to two decimals and replaced by "数据溢出" above a limit.
 */
package com.pelmezo.androidktv.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.RecipeInfo;

class DrinkInfoAdapter extends ArrayAdapter<RecipeInfo>
{
    final Drinks_SelectedInfoActivity activity;
    /**
     * Overwritten on every getView call; each touch listener keeps the holder it was given, not
     * this field.
     */
    DrinkInfoHolder holder;

    DrinkInfoAdapter(Drinks_SelectedInfoActivity activity)
      {
       	// The adapter is backed by AppState.drinkItems, and getView reads rows from that same list
       	// by position.
       	super(activity, R.layout.drinks_drinksselectedinfo_item,
       			AppState.drinkItems);
       	this.activity=activity;
    }
    
    @Override
    public RecipeInfo getItem(int position)
    {
    	return super.getItem(position);
    }

     public View getView(final int position, View convertView, ViewGroup parent)
     {
         if (null == convertView)
         { // 先判断这个convertView是否存在，若存在则不进行控件的查找了
             LayoutInflater inflater = LayoutInflater.from(activity);
             convertView =inflater.inflate(R.layout.drinks_drinksselectedinfo_item, parent, false);            
             // One holder per inflated row; recycled rows get it back from the tag in the else
             // branch.
             holder = new DrinkInfoHolder(DrinkInfoAdapter.this);
             holder.waiterView=(TextView)convertView.findViewById(R.id.drinks_drinksinfo_diandanren);
        	 holder.waiterView.setVisibility(android.view.View.VISIBLE);
        	 holder.tasteButton=(Button)convertView.findViewById(R.id.drinks_drinksinfo_kouwei);
     		 holder.tasteButton.setVisibility(android.view.View.VISIBLE);
      		 holder.editButton=(ImageButton)convertView.findViewById(R.id.drinks_button_edit);
      		 holder.editButton.setVisibility(android.view.View.VISIBLE);
      		 holder.deleteButton=(ImageButton)convertView.findViewById(R.id.drinks_button_delete);
      		 holder.deleteButton.setVisibility(android.view.View.VISIBLE);
      		 holder.priceView=(TextView)convertView.findViewById(R.id.drinks_drinksinfo_danjia);
      		 holder.quantityView=(TextView)convertView.findViewById(R.id.drinks_drinksinfo_shuliang);
      		 holder.nameView=(TextView)convertView.findViewById(R.id.drinks_drinksinfo_pingzhong);
      		 holder.unitView=(TextView)convertView.findViewById(R.id.drinks_drinksinfo_danwei);
      		 holder.amountView=(TextView)convertView.findViewById(R.id.drinks_drinksinfo_xiaoji);
             convertView.setTag(holder);                 
         } 
         else 
         {
        	 holder = (DrinkInfoHolder) convertView.getTag();
         } 

         // Listeners are replaced on every bind because a recycled row may now show a different
         // position, and a kept listener would act on the old index.
         holder.tasteButton.setOnTouchListener(new DrinkButtonTouchListener(this,position,holder));
         holder.editButton.setOnTouchListener(new DrinkButtonTouchListener(this,position,holder));
         holder.deleteButton.setOnTouchListener(new DrinkButtonTouchListener(this,position,holder));
         
         // 对未进行展示的数据进行设置,设置每个显示项的文本和按钮
         final RecipeInfo item = AppState.drinkItems.get(position);
        
         // A null item skips all binding, and the row is returned as inflated or recycled.
         if (item != null)
         {
         	// Recipe type -1 marks a blank row, which the else branch clears.
         	if(AppState.drinkItems.get(position).getRecipeType()!=-1)
         	{
         		int orderType=item.getCallStatus();
     			int itemType=item.getRecipeType();
     			String cellText = "";
         		// The name decoration depends on call status. With status 0, types 2 and 3 get an
         		// indent and the "(赠)" suffix, 8 an indent, and 21 to 23 the plain name. With any
         		// other status, 2 and 3 are plain, 8 is indented, and 21 to 23 get the suffix.
         		// Example: status 0, type 2, name "Tea" gives "   Tea(赠)". Any other type gives
         		// "".
         		if(orderType==0)
         		{
         			switch(itemType)
             		{
             			case 2:
             			case 3:
             			cellText = String.format("   %s(赠)", item.getName());
             			break;
             			case 8:
             				cellText = String.format("   %s", item.getName());
             					break;
             			case 21:
             			case 22:
             			case 23:
             			cellText = String.format("%s", item.getName());
     					break;
             		default:
             			cellText="";
             			break;
             		}
         		}
         		else
         		{
         			switch(itemType)
             		{
             			case 2:
             			case 3:
             				cellText = String.format("%s", item.getName());
             			break;
             			case 8:
             				cellText = String.format("   %s", item.getName());
             					break;
             			case 21:
             			case 22:
             			case 23:
             				cellText = String.format("%s(赠)", item.getName());
     					break;
     					default:
     					cellText = "";
     					break;
             		} 
         		}
     			
     			
       	    	 holder.nameView.setText(cellText);
       	    	// 单价
       			if(orderType==0)
       			{
       				// With status 0, types 2, 3 and 8 show the price only when showPriceFlag is
       				// non-zero, otherwise "0.00", and types 21 to 23 always show it. Other types
       				// keep the empty text from the name switch. Example: 123.456 gives "123.46",
       				// and 100000.0 exceeds 99999.99 and gives "数据溢出".
       				switch(itemType)
         		{
         			case 2:
         			case 3:
         			case 8:
       					if(AppState.showPriceFlag!= 0)
       					{
       						
       						if (item.getPrice() > 99999.99)
       						{
       							cellText = "数据溢出";
       				        }
       						else
       						{   
       							cellText=String.format("%.2f", item.getPrice());
       						}
       				        
       					}
       					else
       					{
       						cellText="0.00";
       					}
       			    	break;
       	    	
         			case 21:
         			case 22:
         			case 23:
      						if (item.getPrice() > 99999.99)
      						{
      							cellText = "数据溢出";
      				        }
      						else
      						{   
      							cellText=String.format("%.2f", item.getPrice());
      						}
         					break;
         				default:
         				break;
         			}
       			}
       			else
       			{
       				// With a non-zero status, every type follows showPriceFlag alone.
       				if(AppState.showPriceFlag!= 0)
					{
  						if (item.getPrice() > 99999.99)
  						{
  							cellText = "数据溢出";
  				        }
  						else
  						{   
  							cellText=String.format("%.2f", item.getPrice());
  						}
				        
					}
					else
					{
						cellText="0.00";
					}
       			}
       			
     	    	 holder.priceView.setText(cellText);

     			// 数量
     	    	 holder.quantityView.setText(""+item.getCount());

     			// 单位
     	    	 holder.unitView.setText(AppState.drinkItems.get(position).getUnit());
     			
     			// A float product, for example 12.5 × 3 = 37.5, shown as "37.50". Its overflow
     			// limit is 999999.99, not the unit price's 99999.99.
     			float dAmount = item.getPrice()
     	    			* item.getCount();
     	    	// With status 0, only types 21 to 23 show the computed subtotal, and 2, 3 and 8
     	    	// show "0.00". Other types keep the price text, which is empty for them. A
     	    	// non-zero status always shows "0.00".
     	    	if(orderType==0)
       			{
     	    	switch(itemType)
     			{
     				case 2:
     				case 3:
     		    	case 8:
     		    			cellText ="0.00";	
     		    			break;
     		    		case 21:
     		    		case 22:
     		    		case 23:
     		    			 if (dAmount > 999999.99)
     		    				{
     		    					cellText = "数据溢出";
     		    				}
     		    				else
     		    				{   
     		    					cellText = String.format("%.2f", dAmount);
     		    				}
     		    				break;
     					default:
     					break;
     			}
       			}
       			else
       			{
       				cellText ="0.00";	
       			}
 				holder.amountView.setText(cellText);

 				// 点单人
 				holder.waiterView=(TextView)convertView.findViewById(R.id.drinks_drinksinfo_diandanren);
 				holder.waiterView.setVisibility(android.view.View.VISIBLE);
 				String waiterString;
 				// An empty user name is shown as "默认".
 				if (AppState.drinkItems.get(position).getUserName().length() > 0) {
 					waiterString = AppState.drinkItems.get(position).getUserName();
 				} else {
 					waiterString = "默认";
 				}

 				holder.waiterView.setText(waiterString);
 				
 				//口味
 				holder.tasteButton=(Button)convertView.findViewById(R.id.drinks_drinksinfo_kouwei);
 				// Type 23 hides the taste button. Otherwise the remark is shown, or "默认" when the
 				// remark is empty.
 				if(AppState.drinkItems.get(position).getRecipeType()==23)
 				{
 					holder.tasteButton.setVisibility(android.view.View.INVISIBLE);
 				}
 				else
 				{
 	 				holder.tasteButton.setVisibility(android.view.View.VISIBLE);
 					if (AppState.drinkItems.get(position).getRemark().equals(""))
 						holder.tasteButton.setText("默认");
 					else
 		 				holder.tasteButton.setText(AppState.drinkItems.get(position).getRemark());
 				}

 				// 编辑按钮
				holder.editButton=(ImageButton)convertView.findViewById(R.id.drinks_button_edit);
				// The edit button is shown only for status 0 with types 21 to 23. For status 0
				// with types other than 2, 3, 8 and 21 to 23, the visibility set earlier on this
				// row is left as it is.
				if(AppState.drinkItems.get(position).getCallStatus()==0)
     	    	{
					switch(itemType)
	         		{
	         			case 2:
	         			case 3:
	         			case 8:
	         			holder.editButton.setVisibility(android.view.View.INVISIBLE);
	         			break;
	         			case 21:
	         			case 22:
	         			case 23:
	         				holder.editButton.setVisibility(android.view.View.VISIBLE);
	 					break;
	         		}
     	    	}
     	    	else
     	    	{
     	    		holder.editButton.setVisibility(android.view.View.INVISIBLE);
     	    	}

 				// 删除按钮
				holder.deleteButton=(ImageButton)convertView.findViewById(R.id.drinks_button_delete);
				// Delete visibility depends on the type alone: shown for 21 to 23, hidden for 2, 3
				// and 8, and left unchanged for others.
				switch(itemType)
         		{
         			case 2:
         			case 3:
         			case 8:
         			holder.deleteButton.setVisibility(android.view.View.INVISIBLE);
         			break;
         			case 21:
         			case 22:
         			case 23:
         				holder.deleteButton.setVisibility(android.view.View.VISIBLE);
 					break;
         		}
         		
         	}
         	else
         	{
         		// 空行：清空文字并隐藏按钮
         		holder.quantityView.setText(" ");
       	    	 holder.nameView.setText(" ");
       	    	 holder.priceView.setText(" ");
       	    	 holder.unitView.setText(" ");
 	    	
 				holder.amountView.setText(" ");
 				holder.waiterView.setVisibility(android.view.View.INVISIBLE);
 				holder.tasteButton.setVisibility(android.view.View.INVISIBLE);
				holder.editButton.setVisibility(android.view.View.INVISIBLE);
				holder.deleteButton.setVisibility(android.view.View.INVISIBLE);
         	}
        }
         return convertView;
     }
}
