/*
 * Lists monthly nutrition records with serial number, name, weight, height and id, and marks each
 * row by its status and its Hb value. Rows whose status is "Yes", in any letter case, only show a
 * toast when tapped. Other rows open MasikPDhatriFormActivity with the record's name, its id, the
 * type given to the constructor and its Hb if one is present. The Hb value also chooses the
 * indicator circle, which is hidden when Hb is empty or zero and otherwise takes one of three
 * drawables by range.
 */
package com.app.poshansudha.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.poshansudha.MasikPDhatriFormActivity;
import com.app.poshansudha.R;
import com.app.poshansudha.models.MasikPoshan;

import java.util.List;

public class MasikPDhatriAdapter extends RecyclerView.Adapter<MasikPDhatriAdapter.ViewHolder> {

     /**
      * tv_hb and circle are shown or hidden per row by the Hb rules in the bind; the other views
      * only receive text.
      */
     public class ViewHolder extends RecyclerView.ViewHolder{
         public LinearLayout rLayout;
         public TextView textID, textBenName, textHID ,weight,height,tv_hb;
      public ImageView circle;
         public ViewHolder(View v) {
             super(v);
             rLayout = (LinearLayout) v.findViewById(R.id.r_l2);
              textID = (TextView) v.findViewById(R.id.id);
             textBenName = (TextView) v.findViewById(R.id.benname);
             weight = (TextView) v.findViewById(R.id.weight);

             height = (TextView) v.findViewById(R.id.height);
             textHID=(TextView)v.findViewById(R.id.bID);
             circle= (ImageView) v.findViewById(R.id.circle);
             tv_hb= (TextView) v.findViewById(R.id.tv_hb);
         }

     }

    private List<MasikPoshan> MPlist;
    private Context context;
    /**
     * Passed unchanged to the form as col_ben_type.
     */
    private int type;

    public MasikPDhatriAdapter(Context context, List<MasikPoshan> MPlist,int type) {
        this.context = context;
        this.MPlist = MPlist;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.get_masik_poshan_list,parent,false);
        return new ViewHolder(v);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MasikPoshan mplist = MPlist.get(position);

        // The background and the listener are reset on every bind, so a recycled row takes the
        // state of the item it now shows.
        if(mplist.getStatus().equalsIgnoreCase("Yes")){
            holder.rLayout.setBackgroundColor(Color.parseColor("#B9F28F"));
            holder.rLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, "ડેટા સબમીટ થઈ ગયેલ છે", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            holder.rLayout.setBackgroundColor(Color.parseColor("#FB5E57"));
                holder.rLayout.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         Intent mIntent = new Intent(context, MasikPDhatriFormActivity.class);
                         mIntent.putExtra("beneficiary_name", mplist.getChild_name());
                         mIntent.putExtra("beneficiary_id", mplist.getCol_id());
                         mIntent.putExtra("col_ben_type", type);
                         // getHb is a 0/1 flag telling the form whether an Hb was sent; the value
                         // itself travels under the key "mplist.getHb()", so the form must read
                         // that exact key.
                         if (mplist.getHb().isEmpty())
                         {
                             mIntent.putExtra("getHb",0);
                         }else
                         {
                             mIntent.putExtra("getHb",1);
                             mIntent.putExtra("mplist.getHb()",mplist.getHb());
                         }
                         // NEW_TASK lets startActivity work even when the adapter holds a
                         // non-Activity context.
                         mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                         view.getContext().startActivity(mIntent);
                     }
                 });
        }
        holder.textID.setText(mplist.getSr_no());
        holder.textBenName.setText(mplist.getChild_name());
        holder.weight.setText(mplist.getWeight());
        holder.height.setText(mplist.getHeight());
        holder.textHID.setText(mplist.getCol_id());



        // An empty Hb hides both the value and the circle. Both are shown first, so a recycled
        // row that was hidden shows them again when it is bound to an item that has an Hb.
        holder.tv_hb.setVisibility(View.VISIBLE);
        holder.circle.setVisibility(View.VISIBLE);
        if (mplist.getHb().isEmpty()){
            holder.tv_hb.setVisibility(View.GONE);
            holder.circle.setVisibility(View.GONE);
        }else
            {
                // A non-empty Hb must parse as a float, since Float.parseFloat throws
                // NumberFormatException on other text. Exactly 0 hides the circle but leaves tv_hb
                // visible. Otherwise 6.9 picks redcircle, 7 and 10.99 pick yellowcircle, and 11
                // picks greencircle; a negative value is below 7 and so also gets redcircle.
                float hbi= Float.parseFloat(mplist.getHb());
                if(hbi == 0){
                    holder.circle.setVisibility(View.GONE);

                }else if(hbi < 7) {
                    holder.circle.setBackgroundResource(R.drawable.redcircle);
                }
                else if(hbi >= 11){
                    holder.circle.setBackgroundResource(R.drawable.greencircle);
                }
                else{
                    holder.circle.setBackgroundResource(R.drawable.yellowcircle);
                }
            }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor, which is kept by reference.
        return MPlist.size();
    }
}
