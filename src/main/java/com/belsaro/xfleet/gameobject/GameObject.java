/*
 * Builds a game entity out of pluggable GameComponents and drives their lifecycle on and off the
 * scene. addComponent puts each component in a fixed-size list and also in a typed public slot
 * chosen by exact class, so other code can reach it directly. Calls such as addToScene, asNew,
 * preRecycle, destroyed and stateChanged are passed to every listed component in insertion order.
 * Per-frame work runs through updaters, which the object ticks once it is registered on its
 * entity. recycle queues a job that moves the object from its active pool to its inactive pool
 * set, and touches are routed to destination, dialog and touchable handlers.
 */
package com.belsaro.xfleet.gameobject;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.Stateful;
import com.belsaro.xfleet.gameobject.framecomponent.IFrameComponent;
import com.belsaro.xfleet.gameobject.placercomponent.PlacerComponent;
import com.belsaro.xfleet.gameobject.specialcomponent.HackComponent;
import com.belsaro.xfleet.gameobject.specialcomponent.OverloadComponent;
import com.belsaro.xfleet.gameobject.specialcomponent.ShieldComponent;
import com.belsaro.xfleet.gameobject.touchcomponent.TouchComponent;
import com.belsaro.xfleet.pool.EntropyPool;
import com.belsaro.xfleet.pool.EntropyPoolSet;
import com.belsaro.xfleet.stage.Stage;

import java.util.HashMap;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;

/** Class for defining the appearance, behavior, and flow of 'GameComponent's */
public class GameObject extends Stateful implements IUpdateHandler {

    /* ************************************************************************************
     * Member Fields
     * ***********************************************************************************/
    private static final int MAX_COMPONENTS = 32;
    private static final int MAX_TOUCHABLES = 8;
    private static final int MAX_UPDATERS = 8;
    /**
     * Holds every component in insertion order, and each lifecycle call walks this list; it holds
     * at most MAX_COMPONENTS (32), while touchables and updaters hold at most 8 each.
     */
    private final FixedSizeArray<GameComponent> components = new FixedSizeArray<GameComponent>(MAX_COMPONENTS);
    /**
     * Set by recycle before the queued recycleNow runs, and cleared when that job finishes or by
     * asNew, so repeated recycle calls queue only one job.
     */
    private boolean recycling = false;
    private final FixedSizeArray<IUpdateHandler> updaters = new FixedSizeArray<IUpdateHandler> (MAX_UPDATERS);
    /**
     * Cached copy of updaters.getCount(), refreshed whenever the list changes; onUpdate loops up
     * to this value.
     */
    private int updaterCount = 0;
    /**
     * True while this object is registered as an update handler on the entity component's entity;
     * it stops a second registration and a second unregister.
     */
    private boolean updating = false;
    private final FixedSizeArray<ITouchable> touchables = new FixedSizeArray<ITouchable>(MAX_TOUCHABLES);
    /**
     * Keyed by each frame component's getType(), which setAniState matches against animation state
     * values; a later component with the same type replaces the earlier one.
     */
    private final HashMap<Integer, IFrameComponent> frameComponents = new HashMap<Integer, IFrameComponent>();
    private final String id;
    private final Runnable recycleRunnable;
    /**
     * Keyed by animation state; holds the listener passed when the frame component for that state
     * is animated.
     */
    private final HashMap<Integer, AnimatedSprite.IAnimationListener> animationListeners = new HashMap<Integer, AnimatedSprite.IAnimationListener>();
    /**
     * Used as a set of special ids: the key and the value are the same string.
     */
    private final HashMap<String, String> addedSpecials = new HashMap<String, String>();
    private float dimensions = 1.0f;
    /**
     * Set by addToScene and cleared by removeFromScene; addToScene refuses to run while it is
     * true.
     */
    private boolean onScene = false;
    private EntropyPool activePool;
    private EntropyPoolSet inactivePoolSet;
    private EntropyPoolSet internalPoolSet;
    /**
     * Starts as ANI_STATE_NEW, so the first setAniState(ANI_STATE_NORMAL) counts as a change and
     * plays that animation.
     */
    private int aniState = ANI_STATE_NEW;
    private Stage stage;
    public final Entropy entropy;

    /*Define GameComponent Slots*/
    public AlignmentComponent alignmentComponent;
    /**
     * Each slot stays null until set; addComponent fills most of them by exact class, and
     * fireComponent and placerComponent are filled through their own setters.
     */
    public BarComponent barComponent;
    public ButtonComponent buttonComponent;
    public CullableComponent cullableComponent;
    public DestinationComponent destinationComponent;
    public DialogComponent dialogComponent;
    public DragComponent dragComponent;
    public EnergyComponent energyComponent;
    public EntityComponent entityComponent;
    public FireComponent fireComponent;
    public HackComponent hackComponent;
    public LootComponent lootComponent;
    public MovableComponent movableComponent;
    public OverloadComponent overloadComponent;
    public ParticlesComponent particlesComponent;
    public PhysicalComponent physicalComponent;
    public PlacerComponent placerComponent;
    public PlayerComponent playerComponent;
    public RageComponent rageComponent;
    public RegenerationFieldComponent regenerationFieldComponent;
    public ShieldComponent shieldComponent;
    public ShipLootComponent shipLootComponent;
    public SlipstreamComponent slipstreamComponent;
    public SpriteComponent spriteComponent;
    public ToggleComponent toggleComponent;
    public TouchComponent touchComponent;
    public TouchDistComponent touchDistComponent;
    public WeaponsComponent weaponsComponent;

    /* ************************************************************************************
     * Constants
     * ***********************************************************************************/    
    //State Constants
    public static final int STATE_NORMAL = 1;
    public static final int STATE_HIT = 2;
    public static final int STATE_DESTROYED = 3;
    public static final int STATE_JOURNEY_APPROACH = 4;
    public static final int STATE_JOURNEY_REACHED = 5;
    public static final int STATE_FREE_REACHED = 6;
    public static final int STATE_SHIELD_ON = 7;
    public static final int STATE_SHIELD_OFF = 8;
    public static final int STATE_OVERLOAD_ON = 9;
    public static final int STATE_OVERLOAD_OFF = 10;
    public static final int STATE_STAGE_SWITCHED = 11;
    public static final int STATE_REGENERATION_FIELD_ON = 12;
    public static final int STATE_REGENERATION_FIELD_OFF = 13;
    public static final int STATE_SLIPSTREAM_ON = 14;
    public static final int STATE_SLIPSTREAM_OFF = 15;
    public static final int STATE_RAGE_ON = 16;
    public static final int STATE_RAGE_OFF = 17;

    //Animation State Constants
    public static final int ANI_STATE_NEW = 0;
    public static final int ANI_STATE_NORMAL = 1;
    public static final int ANI_STATE_TO_LEFT = 2;
    public static final int ANI_STATE_TO_RIGHT = 3;
    public static final int ANI_STATE_FROM_LEFT = 4;
    public static final int ANI_STATE_FROM_RIGHT = 5;
    public static final int ANI_STATE_DESTROYED = 6;
    public static final int ANI_STATE_ON = 6;

    /* ************************************************************************************
     * Constructor
     * ***********************************************************************************/
    public GameObject(Entropy entropy, String id){
        this.entropy = entropy;
        this.id = id;
        // Built once, so recycle can queue the same instance on every call.
        this.recycleRunnable = new Runnable() {
            @Override
            public void run() {
                recycleNow();
            }        	
        };
    }

    /* ************************************************************************************
     * Methods
     * ***********************************************************************************/
    @Override
    public void onUpdate(float aSecondsElapsed) {
        // Loops only up to the cached updaterCount; removeUpdater changes the list through
        // entropy.runOnUpdateThread rather than editing it directly from the caller.
        for(int i = 0; i < updaterCount; i++){
            updaters.get(i).onUpdate(aSecondsElapsed);
        }
    }

    public void addToScene() {
        // Adding the object twice fails at once, and toString names the object in the message.
        if(onScene)
            throw new RuntimeException("GameObject is already on scene: "+this);

        // setAniState animates only when the previous animation state differs, so an object coming
        // back from another state replays its normal animation.
        setAniState(ANI_STATE_NORMAL);
        setState(STATE_NORMAL);
        for(int i = 0; i < components.getCount(); i++)
            components.get(i).addToScene();
        // setPlacerComponent does not put the placer into the components list, so it is driven
        // here separately.
        if(placerComponent != null)
            placerComponent.addToScene();
        // The object registers itself only when it has updaters and an entity to hang them on;
        // updaters added while none were registered start ticking only on the next addToScene.
        if(!updating && updaterCount > 0)
            if(entityComponent != null){
                entityComponent.getEntity().registerUpdateHandler(this);
                updating = true;
            }
        if(activePool != null)
            activePool.put(this);
        onScene = true;
    }
    
    /**
     * Appends first, then points the slot for the exact runtime class at the component. A class
     * without its own branch stays in the list but fills no slot. Example: adding a second
     * SpriteComponent leaves both in the list, both get lifecycle calls, and spriteComponent
     * points at the second.
     */
    public void addComponent(GameComponent component){
        components.add(component);
        /*Map GameComponent Slots*/
        if(component.getClass() == AlignmentComponent.class){
        	// Alignment is the only type whose earlier instance is taken out of the list, so only
        	// the newest one gets lifecycle calls.
        	components.remove(alignmentComponent, true);/*Make sure the new component is used*/
            alignmentComponent = (AlignmentComponent)component;
        }else if(component.getClass() == ButtonComponent.class){
            buttonComponent = (ButtonComponent) component;
        }else if(component.getClass() == BarComponent.class){
        	barComponent = (BarComponent)component;
        }else  if(component.getClass() == ChoppedSpriteComponent.class){
            // ChoppedSpriteComponent and SpriteComponent share the spriteComponent slot, and the
            // one added last holds it.
            spriteComponent = (ChoppedSpriteComponent)component;
        } else if(component.getClass() == CullableComponent.class){
        	cullableComponent = (CullableComponent)component;
        } else if(component.getClass() == DialogComponent.class){
        	dialogComponent = (DialogComponent)component;
        }else  if(component.getClass() == DragComponent.class){
            dragComponent = (DragComponent)component;
        }else if(component.getClass() == EnergyComponent.class){
        	energyComponent = (EnergyComponent) component;
        }else if(component.getClass() == EntityComponent.class){
        	entityComponent = (EntityComponent) component;
        }else if(component.getClass() == HackComponent.class){
        	hackComponent = (HackComponent) component;
        }else if(component.getClass() == LootComponent.class){
        	lootComponent = (LootComponent) component;
        }else if(component.getClass() == OverloadComponent.class){
        	overloadComponent = (OverloadComponent)component;
        }else if(component.getClass() == MovableComponent.class){
        	movableComponent = (MovableComponent)component;
        }else if(component.getClass() == ParticlesComponent.class){
        	particlesComponent = (ParticlesComponent) component;
        }else if(component.getClass() == PhysicalComponent.class){
        	physicalComponent = (PhysicalComponent) component;
        }else if(component.getClass() == PlayerComponent.class){
        	playerComponent = (PlayerComponent) component;
        }else if(component.getClass() == RageComponent.class){
        	rageComponent = (RageComponent) component;
        }else if(component.getClass() == ReplenishingPhysicalComponent.class){
        	// ReplenishingPhysicalComponent shares the physicalComponent slot with
        	// PhysicalComponent.
        	physicalComponent = (ReplenishingPhysicalComponent) component;
        }else if(component.getClass() == RegenerationFieldComponent.class){
        	regenerationFieldComponent = (RegenerationFieldComponent)component;
        }else if(component.getClass() == ShieldComponent.class){
        	shieldComponent = (ShieldComponent) component;
        }else if(component.getClass() == ShipLootComponent.class){
        	shipLootComponent = (ShipLootComponent)component;
        }else if(component.getClass() == SlipstreamComponent.class){
        	slipstreamComponent = (SlipstreamComponent)component;
        }else if(component.getClass() == SpriteComponent.class){
        	spriteComponent = (SpriteComponent)component;
        }else if(component.getClass() == TouchComponent.class){
        	touchComponent = (TouchComponent) component;
        }else if(component.getClass() == TouchDistComponent.class){
        	touchDistComponent = (TouchDistComponent) component;
        }else if(component.getClass() == ToggleComponent.class){
            toggleComponent = (ToggleComponent)component;
        } else if(component.getClass() == WeaponsComponent.class){
        	weaponsComponent = (WeaponsComponent)component;
        }
    }

    public void addFrameComponent(IFrameComponent component){
        frameComponents.put(component.getType(), component);
    }

    public void clearAnimations(){
        // Drops only the frame components; entries in animationListeners are kept, so
        // hasAnimations can still return true.
        frameComponents.clear();
    }

    public void addAnimationListener(int state, AnimatedSprite.IAnimationListener listener){
        animationListeners.put(state, listener);
    }

    public void asNew(){
        // Resets the object for reuse without changing scene membership or pool placement.
        dimensions = 1f;
        setState(STATE_NORMAL);
        setAniState(ANI_STATE_NORMAL);
        for(int i = 0, c = components.getCount(); i < c; i++)
            components.get(i).asNew();
        clearStateListeners();
        // Clearing the flag lets a reused object be recycled again.
        recycling = false;
    }

    public void removeFromActivePoolNow(){
        if(activePool != null)
            activePool.remove(this);
    }

    public void preRecycleNow(){
        for(int i = 0, c = components.getCount(); i < c; i++)
            components.get(i).preRecycle();
    }

    public void removeFromScene() {
        for(int i = 0; i < components.getCount(); i++)
            components.get(i).removeFromScene();
        if(placerComponent != null)
            placerComponent.removeFromScene();
        // Unregisters only if addToScene registered the object, which keeps the updating flag in
        // step with the entity.
        if(updating)
            if(entityComponent != null){
                entityComponent.getEntity().unregisterUpdateHandler(this);
                updating = false;
            }
        onScene = false;
    }

    public void inactivateNow(){
        if(inactivePoolSet != null)
            inactivePoolSet.put(this);
    }

    /**
     * The object leaves the active pool before its components pre-recycle and leave the scene, and
     * only then goes into the inactive pool set. The flag is cleared last, so recycle cannot queue
     * another job while this one runs.
     */
    private void recycleNow(){
        removeFromActivePoolNow();
        preRecycleNow();
        removeFromScene();
        inactivateNow();
        recycling = false;
    }

    public void recycle(){
        // Example: two recycle calls in the same frame queue a single recycleNow, because the
        // second call sees recycling already true.
        if(!recycling){
            recycling = true;
            entropy.runOnUpdateThread(recycleRunnable);
        }
    }

    public void hit(float damage){
        // An enabled shield takes the damage instead of the hull; with no shield, or a disabled
        // one, the damage goes to physicalComponent if there is one. The player component is hit
        // either way.
        setState(STATE_HIT);
        if(shieldComponent == null || !shieldComponent.isEnabled()){
            if(physicalComponent != null)
                physicalComponent.hit(damage);
        } else
            shieldComponent.hit(damage);
        if(playerComponent != null)
            playerComponent.hit(damage);

    }

    @Override
    public void reset(){}

    public void destroyed(){
        // State and animation are set to destroyed before the components are told; each
        // component's destroyed is how LootComponent and HackableComponent react.
        setState(STATE_DESTROYED);
        setAniState(ANI_STATE_DESTROYED);
        for(int i = 0, j = components.getCount(); i < j; i++)
            components.get(i).destroyed();
    }

    public GameObject getTarget(){
        // Needs an alignment component; choosing the target is left to it, using the shared
        // Entropy.
        return alignmentComponent.getTarget(entropy);
    }

    public void setMovementEnabled(boolean enabled){
        // Turns both movement sources on or off together and skips whichever is absent.
        if(movableComponent != null)
            movableComponent.setEnabled(enabled);
        if(touchDistComponent != null)
            touchDistComponent.setEnabled(enabled);
    }

    /**
     * Linear search by exact class, so a subclass instance does not match its parent class;
     * returns the first match in insertion order, or null.
     */
    public <T> T getComponent(Class<T> componentClass){
        for(int i = 0, c = components.getCount(); i < c; i++)
            if(components.get(i).getClass() == componentClass)
                return componentClass.cast(components.get(i));
        return null;
    }

    public boolean onAreaTouched(TouchEvent event, float x, float y){
        // On release, destinationComponent takes precedence over dialogComponent and every
        // touchable is notified. Entropy then gets the event's own coordinates rather than x and
        // y, and the touch is consumed.
        if(event.getAction() == TouchEvent.ACTION_UP){
            if(destinationComponent != null)
                destinationComponent.touched(event, x, y);
            else if(dialogComponent != null)
                dialogComponent.touched(event, x, y);
            for(int i = 0; i < touchables.getCount(); i++)
                touchables.get(i).touched(event, x, y);            
            entropy.actionUp(event.getX(), event.getY());
            return true;
        } else if(event.getAction() == TouchEvent.ACTION_MOVE)
            return false;
        else if(event.getAction() == TouchEvent.ACTION_DOWN){
            // A press is claimed only when something would handle the release; otherwise the
            // method returns false.
            if(destinationComponent != null || dialogComponent != null || touchables.getCount() > 0)
                return true;
        }
        return false;
    }

    public boolean isInvalidTarget(){
        // Any one of destroyed, culled off the scene, waiting for recycle, or not on the scene
        // makes the object an invalid target.
        if(physicalComponent != null && physicalComponent.isDestroyed())
            return true;
        if(cullableComponent != null && cullableComponent.isLeftScene())
            return true;
        if(isRecycling() || !isOnScene())
            return true;
        return false;
    }

    public void setAniState(int state){
        // Calling with the current state does nothing, so a running animation is not restarted;
        // when no frame component matches, only aniState changes.
        if(aniState != state){
            aniState = state;
            if(frameComponents.get(state) != null)
                frameComponents.get(state).animate(animationListeners.get(state));
        }
    }

    @Override
    public void setState(int state){
        super.setState(state);
    }

    @Override
    public void stateChanged(int newState){
        // Passes each new state to every component in insertion order; the journey particle
        // components show and hide their particles through this.
        for(int i = 0, c = components.getCount(); i < c; i++)
            components.get(i).stateChanged(newState);
    }

    public void addedSpecial(String specialId){
        addedSpecials.put(specialId, specialId);
    }

    public boolean hasSpecial(String specialId){
        return addedSpecials.get(specialId) != null;
    }

    public boolean hasAnimations(){
        return !animationListeners.isEmpty();
    }

    public boolean isOnScene(){
        return onScene;
    }

    public String getId(){
        return id;
    }

    public void addUpdater(final IUpdateHandler updater){
        // updaterCount is refreshed at once, so the next onUpdate already includes the new
        // updater.
        updaters.add(updater);
        updaterCount = updaters.getCount();
    }

    public void removeUpdater(final IUpdateHandler updater){
        // Unlike addUpdater, removal waits for entropy.runOnUpdateThread, and the count is
        // refreshed inside the same runnable.
        entropy.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                updaters.remove(updater, false);
                updaterCount = updaters.getCount();
            }
        });
    }

    public void addTouchable(ITouchable touchable){
        touchables.add(touchable);
    }

    public void removeTouchable(ITouchable touchable){
        touchables.remove(touchable, false);
    }

    public float getDimensions() { 
        return dimensions; 
    }

    public void setDimensions(float dimensions) { 
    	this.dimensions = dimensions; 
    	// Needs a sprite component, and the new scale is applied to it straight away.
    	spriteComponent.resizeSprite(dimensions);     
    }

    public void setActivePool(EntropyPool activePool){
        this.activePool = activePool;
    }

    public void setInactivePoolSet(EntropyPoolSet inactivePoolSet){
        this.inactivePoolSet = inactivePoolSet;
    }

    public EntropyPoolSet getInternalPoolSet(int initialCapacity){
        // Created on the first call; initialCapacity matters only then and is ignored afterwards.
        if(internalPoolSet == null)
            internalPoolSet = new EntropyPoolSet(initialCapacity);
        return internalPoolSet;
    }

    public int getAniState(){
        return aniState;
    }

    public Stage getStage(){
        return stage;
    }

    public void setStage(Stage stage){
        this.stage = stage;
    }

    public void setRecycling(boolean recycling){
        this.recycling = recycling;
    }

    public boolean isRecycling(){
        return recycling;
    }

    public boolean isPlayer(){
        // An object counts as the player only by having a PlayerComponent.
        return playerComponent != null;
    }

    public void setFireComponent(FireComponent fireComponent){
        this.fireComponent = fireComponent;
    }

    public void setPlacerComponent(PlacerComponent placerComponent){
        this.placerComponent = placerComponent;
    }

    @Override
    public String toString(){
        // Includes the identity hash, so objects that share an id can be told apart.
        return "("+getClass().getName()+"@"+Integer.toHexString(hashCode())+" Id: "+id+")";
    }

}
