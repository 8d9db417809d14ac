/*
 * Binds a shared list of Theme objects to grid cells, each showing the theme image and a check
 * mark visible only for selected themes. A tap clears every selection flag, sets the tapped
 * theme's flag, rebinds all cells and passes the position to the listener.
 */
package com.dorlebex.emojikeyboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder>{

    private Context context;
    private List<Theme> themes;
    private OnThemeSelectedListener listener;



    public class ThemeViewHolder extends RecyclerView.ViewHolder{
        private ImageView image;
        private ImageView checkMark;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv);
            checkMark = itemView.findViewById(R.id.ivChecked);
        }
    }

    public ThemeAdapter(Context context, List<Theme> themes, OnThemeSelectedListener listener){
        this.context = context;
        // The caller's list is kept as given, so flags changed here are the ones the activity set.
        this.themes = themes;
        this.listener = listener;

    }
    @Override
    public int getItemCount() {
        return themes.size();
    }


    @Override
    public void onBindViewHolder(final ThemeViewHolder holder, final int position) {
        final Theme theme = themes.get(position);


            holder.image.setImageResource(theme.getImageRes());
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing first makes isSelected() false, so the toggle below always selects;
                    // tapping an already selected theme keeps it selected.
                    clearSelection();
                    theme.setSelected(!theme.isSelected());
                    // Rebinding every cell hides the check mark of the previously selected theme.
                    notifyDataSetChanged();
                    listener.onThemeSelected(position);
                }

                });

            boolean isSelected = theme.isSelected();
            holder.checkMark.setVisibility(isSelected?View.VISIBLE:View.GONE);
        }


    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_grid,parent,false);
        return new ThemeViewHolder(v);
    }

    /**
     * Drops the selected flag on every theme in the shared list.
     */
    void clearSelection(){
        for(Theme theme:themes){
            theme.setSelected(false);
        }
    }

    public interface OnThemeSelectedListener{

        void onThemeSelected(int pos);


    }
}
