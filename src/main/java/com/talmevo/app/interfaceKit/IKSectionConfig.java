/*
 * Describes one section of a list screen and builds its views into a parent group. A section takes
 * its rows either from a fixed list of row configs or by fetching a data array and making one row
 * per result from a cell prototype. createView first calls isEnabled, which resolves the bound
 * data object, fetches the array and leaves the results and internDataObject in place for
 * getSectionRows and the header to read. It then builds the rows, adds a header only when rows
 * exist, and appends the rows.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.Helper;
import com.talmevo.app.widget.SeparatorView;

import de.bellavo.android.util.Log;

import java.util.ArrayList;

public class IKSectionConfig extends IKConfig {

	public String title=null;
	/**
	 * Header height in pixels; it is truncated to int and raised to at least 20dp when hasSection
	 * is true.
	 */
	public float height=0;
	/**
	 * When non-null these fixed rows take precedence over the data array and prototypes; an empty
	 * list disables the section.
	 */
	public ArrayList<IKRowConfig> rows=null;
	public IKRowConfig cellPrototype=null;
	/**
	 * Alternatives tried in order for each fetched item; when non-null this list is used instead
	 * of cellPrototype.
	 */
	public ArrayList<IKRowConfig> cellPrototypes;
	public DKDataArray dataArray=null;
	public DataObject dataObject;
	public boolean separatorLine=false;
	public boolean enabled=true;
	
	public boolean sectionSeparatorTop = false;
	public boolean sectionSeparatorBottom = false;
	
	public String sectionSeparatorTopInsets = "{0,0}";
	public String sectionSeparatorBottomInsets = "{0,0}";
	
	
	
	/**
	 * Shown as a button in the header; its presence alone forces a header.
	 */
	public Action action=null;
	
	public String filterKeyPath=null;
    
	/**
	 * Set by createView and read by addSectionRow, so fixed rows can only be built after
	 * createView has stored it.
	 */
	private LayoutInflater layoutInflater;
    
	public IKSectionConfig(){
		
	}
	
	/**
	 * Primitives and strings are assigned, while rows, prototypes, data object, data array and
	 * action are deep-copied, so binding or fetching on the copy leaves the original's nested
	 * configs untouched.
	 */
	public IKSectionConfig(IKSectionConfig initialSection){
		super(initialSection);

		this.title = initialSection.title;
		this.height = initialSection.height;
		
		
		if(initialSection.rows!=null){
			this.rows = new ArrayList<IKRowConfig>();
			for(IKRowConfig row: initialSection.rows){
				this.rows.add(row.deepCopy());
			}
		}
		if(initialSection.cellPrototype!=null){
			this.cellPrototype = initialSection.cellPrototype.deepCopy();
		}

		if(initialSection.cellPrototypes!=null){
			this.cellPrototypes = new ArrayList<IKRowConfig>();
			for(IKRowConfig row: initialSection.cellPrototypes){
				this.cellPrototypes.add(row.deepCopy());
			}
		}
				
		if(initialSection.dataObject!=null){
			this.dataObject = initialSection.dataObject.deepCopy();
		}
		
		if(initialSection.dataArray!=null){
			this.dataArray = initialSection.dataArray.deepCopy();
		}
		
		this.separatorLine = initialSection.separatorLine;
		
		this.sectionSeparatorTop = initialSection.sectionSeparatorTop;
		this.sectionSeparatorBottom = initialSection.sectionSeparatorBottom;
		this.sectionSeparatorTopInsets = initialSection.sectionSeparatorTopInsets;
		this.sectionSeparatorBottomInsets = initialSection.sectionSeparatorBottomInsets;
		
		this.enabled = initialSection.enabled;
		
		if(initialSection.action!=null){
			this.action = initialSection.action.deepCopy();
		}
		
		this.filterKeyPath = initialSection.filterKeyPath;
	}
	
	@Override
	public IKSectionConfig deepCopy(){
		return new IKSectionConfig(this);
	}
	
	/**
	 * Decides whether the section has content; for data-driven sections it also resolves the data
	 * object and fetches the array.
	 */
	public boolean isEnabled(){
		boolean result = enabled;
        if(rows!=null){
            result = result && rows.size()>0;
        }else if(dataArray!=null && (cellPrototype!=null || (cellPrototypes!=null && cellPrototypes.size()>0)) ){
            
            // The data-driven case needs a data array plus at least one prototype. With no entity
            // name but a relation, the relation key path is followed from the inherited data
            // object; otherwise the configured data object is built on its own.
            if(this.dataObject!=null){
                if(internDataObject!=null && (this.dataObject.entityName==null || this.dataObject.entityName.isEmpty()) && this.dataObject.relation!=null && !this.dataObject.relation.isEmpty()){
                    internDataObject = (DKDataObject) internDataObject.valueForKeyPath(this.dataObject.relation);
                }else{
                    internDataObject = this.dataObject.getDKDataObject();
                }
            }
            
            
            
            // Binds the fetch to the resolved object and puts the value read through
            // predicateArgument in place of every %@. For example, owner == %@ with the value 42
            // becomes owner == 42, and a null or empty value leaves the format unchanged.
            if(internDataObject!=null){
                dataArray.setDataObject(internDataObject);
                if(dataArray.predicateArgument!=null && !dataArray.predicateArgument.isEmpty()){
                    String argumentValue = internDataObject.getValueForMethod(dataArray.predicateArgument);
                    if(argumentValue != null && !argumentValue.isEmpty()){
                        dataArray.predicateFormat = dataArray.predicateFormat.replaceAll("%@", argumentValue);
                        Log.d("The predicate argument is ",dataArray.predicateFormat);
                    }
                }
            }
            // The fetch runs even when no data object was resolved. The section counts as enabled
            // only if at least one result comes back, and getSectionRows later iterates these same
            // results.
            dataArray.fetch();
            result = result && dataArray.getResults().size()>0;
        }else{
            // With neither fixed rows nor a data array and prototype, the section never shows.
            result = false;
        }
        return result;
	}

	/**
	 * isEnabled must run before getSectionRows because it performs the fetch and sets the
	 * internDataObject that the rows and the title depend on.
	 */
	public void createView(ViewGroup parentView, boolean hasSection, LayoutInflater layoutInflater){
        this.layoutInflater = layoutInflater;
		if(!isEnabled()){
			return;
		}
		
		ArrayList<View> sectionRows = getSectionRows(parentView);
		// An empty section adds nothing, not even its header.
		if(sectionRows.isEmpty()){
			return;
		}

		if(addSectionHeader(hasSection)){
			addSectionTitle(layoutInflater, parentView, hasSection);
		}
        
		addSectionRows(parentView, sectionRows);
        
        

		if(this.separatorLine){
			this.getSeparator(parentView);
		}
	}

    
	private void addSectionRows(ViewGroup parentView, ArrayList<View> sectionRows) {
		for(View view:sectionRows){
			parentView.addView(view);
		}
	}

    /**
     * Returns true if a section header should be added.
     */
	private boolean addSectionHeader(boolean hasSection) {
		boolean result = false;
		boolean hasTitle = title!=null && !title.isEmpty();
		boolean hasHeight = height>0;
        boolean hasAction = action!=null;
		
		// For example, a null title, height 0, no action and hasSection false give no header; any
		// one of the four makes it true.
		result = hasTitle || hasHeight || hasSection || hasAction;
				
		return result;
	}

	/**
	 * Takes the height truncated to int, but at least 20dp when hasSection is true. If 20dp is
	 * 40px, height 10.7 gives 40 and height 60 gives 60; with hasSection false, height 0 gives 0.
	 */
	private int minimumSectionHeaderHeight(boolean hasSection){
        int result = (int) height;
        int minimumHeight = hasSection?Helper.dipToPx(20):0;
        result = Math.max(result, minimumHeight);
        return result;

    }


    /**
     * Adds the section title view which includes the title string, custom height and an action button.
     */
	private void addSectionTitle(LayoutInflater layoutInflater, ViewGroup parentView, boolean hasSection) {
        if(parentView==null){
            throw new IllegalStateException("The parent view group must not be null.");
        }
		RelativeLayout titleView = (RelativeLayout) layoutInflater.inflate(R.layout.section_header, parentView, false);
		
		if(title!=null && !title.isEmpty()){
			TextView titleText = titleView.findViewById(R.id.title);
			// With a bound data object, the title is treated as a method key and the title field
			// itself is replaced by the resolved value, which then goes through the language
			// lookup.
			if(this.internDataObject!=null){
				title = internDataObject.getValueForMethod(title);
			}
			titleText.setText(LanguageManager.getInstance().getString(title));
		}
		
		boolean hasAction = action!=null;
		// The button is made visible only when an action exists; otherwise it keeps the layout's
		// own visibility.
		if(hasAction){
			Button buttonView = titleView.findViewById(R.id.action);
			buttonView.setVisibility(View.VISIBLE);
			buttonView.setText(action.title);
			buttonView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					processAction(v);
				}

			});
		}
		
        
        TKThemeManager.applyThemeToSectionHeader(titleView, hasSection);
        titleView.setMinimumHeight(this.minimumSectionHeaderHeight(hasSection));

        parentView.addView(titleView);
	}

	/**
	 * Builds the row views without attaching them; separators go into the same list as views of
	 * their own.
	 */
	private ArrayList<View> getSectionRows(ViewGroup rowsParentView){
		
		
		ArrayList<View> result = new ArrayList<View>();
        
		if(rows!=null){
            
            
			// Each fixed row receives the section's data object, if any, and is marked as
			// forwarded before its own isEnabled check.
			for(IKRowConfig row: rows){
                if(internDataObject!=null){
					row.setDataObject(internDataObject);
                    row.forwardedDataObject = true;
                }
				if(row.isEnabled()){
					addSectionRow(result, rowsParentView, row);					
				}
			}
		}else{
			LayoutInflater inflater = LayoutInflater.from(rowsParentView.getContext());
			// Creates one row per fetched result. The prototypes are shared objects that are
			// rebound to each item before their enabled check.
			for(final DKDataObject item: this.dataArray.getResults()){

				// The first prototype enabled for this item builds its row and the rest are
				// skipped; an item that no prototype accepts gets no row, and continue keeps the
				// single-prototype branch from running.
				if(this.cellPrototypes!=null){
					for(final IKRowConfig cellPrototype:this.cellPrototypes){
						cellPrototype.setDataObject(item);
		                if(cellPrototype.isEnabled()){
                            createRow(rowsParentView, result, inflater, item, cellPrototype);
                            break;
		                }
					}
					continue;
				}else{
					this.cellPrototype.setDataObject(item);
	                if(this.cellPrototype.isEnabled()){
	                	createRow(rowsParentView, result, inflater, item,
								cellPrototype);
						
		                
				}
				
					
				}
			}
		}
		
		
		
		// Section separators are added only around non-empty content. The bottom one is skipped
		// when the last view is already a separator, for example one from a row's own
		// separatorLine, so no double line appears.
		if(result.size()>0){
			if(this.sectionSeparatorTop){
				View separator = this.getSeparator(rowsParentView);
				result.add(0,separator);
			}
			if(this.sectionSeparatorBottom){
				View lastRow = result.get(result.size()-1);
				if(!(lastRow instanceof SeparatorView)){
					View separator = this.getSeparator(rowsParentView);
					
					result.add(separator);
				}
			}
		}
		return result;
	}

	/**
	 * Builds, populates and themes a data-driven row, followed by a separator when the section's
	 * separatorLine is set.
	 */
	private void createRow(ViewGroup rowsParentView, ArrayList<View> result, LayoutInflater inflater, final DKDataObject item, final IKRowConfig cellPrototype) {
		final View view = cellPrototype.createView(inflater, rowsParentView);
		cellPrototype.createView(inflater, rowsParentView);
		cellPrototype.populateView(view, item);
		result.add(view);
		if(this.separatorLine){
			View separator = this.getSeparator(rowsParentView);
			result.add(separator);
		}
		TKThemeManager.applySelectedStyleToCell(view);
		// The listener captures this item because the prototype's own data object is overwritten
		// by later items.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cellPrototype.processAction(view, item);
			}
		});
	}

	/**
	 * Builds a fixed row with the inflater stored by createView; a separator follows when the
	 * row's own separatorLine is set, not the section's.
	 */
	private void addSectionRow(ArrayList<View> result,
			ViewGroup rowsParentView, IKRowConfig row) {
        View v = row.createView(layoutInflater, rowsParentView);
        row.populateView(v);
        addAction(v, row);
        result.add(v);
        // Every row gets click handling, but only selectable rows get the selected style.
        if(row.isSelectable()){
            TKThemeManager.applySelectedStyleToCell(v);
        }
		if(row.separatorLine){
			View separator = this.getSeparator(rowsParentView);
			result.add(separator);
		}
	}

    private void addAction(View v, final IKRowConfig rowConfig) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rowConfig.processAction(v);
            }
        });
    }

	/**
	 * Creates a new full-width separator, one dp high, with the details separator theme; the
	 * caller decides where it goes.
	 */
	private View getSeparator(ViewGroup rowsParentView) {
		SeparatorView separator = new SeparatorView(rowsParentView.getContext());
		TKThemeManager.applyThemeToDetailsSeparator(separator);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Helper.dipToPx(1));
        separator.setLayoutParams(params);

		return separator;
	}


	/**
	 * Runs the header action with the button view, no item, and the section's data array.
	 */
	private void processAction(View v) {
		if(this.action!=null){
			this.action.process(v, null, this.dataArray);
		}
	}


}
