/*
 * Runs a block-running minigame on the Bukkit API. Ops place join and exit signs, and their
 * locations are kept in signData. Clicking a join sign teleports a player to the configured spawn
 * and adds them to inRunner. While in the game, each step onto the floor block scores a point and
 * makes that block vanish, then come back after the regen delay. Standing on the death block
 * returns the player to the spawn and compares the run score with their record, which may update
 * the five-entry leaderboard in top. Settings, signs, the leaderboard and records of absent
 * players live in the config, read in onEnable and written back in onDisable.
 */
package runner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Runner extends JavaPlugin implements Listener {

	/**
	 * Shared server logger, used only for the enable and disable messages.
	 */
	public final Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Players currently in the game; the join handler stores null as the value, so only the key
	 * set is ever used.
	 */
	public final HashMap<Player, ArrayList<Block>> inRunner = new HashMap<Player, ArrayList<Block>>();
	/**
	 * Sign block locations mapped to "join" or "exit"; filled by sign placement and onEnable, read
	 * by the click handler and cleared when an op breaks the sign.
	 */
	public final HashMap<Location, String> signData = new HashMap<Location, String>();
	/**
	 * Where each player stood when they joined; exit, quit, disable and shutdown teleport them
	 * back here.
	 */
	public final HashMap<Player, Location> startLoc = new HashMap<Player, Location>();
	/**
	 * Last y of the block below a player standing on snow, tracked only while jumping is
	 * disallowed.
	 */
	public final HashMap<Player, Double> jumpDet = new HashMap<Player, Double>();
	/**
	 * Floor blocks stepped on in the current run; reset to 0 on join and removed when a run ends.
	 */
	public final HashMap<Player, Integer> scoreCur = new HashMap<Player, Integer>(); //Current
	/**
	 * Best score per online Player object; records of players who are offline are kept in the
	 * config as playerN and scoreN.
	 */
	public final HashMap<Player, Integer> scoreRec = new HashMap<Player, Integer>(); //Record
	/**
	 * At most five names with their scores; lB keeps the size at five by replacing the lowest
	 * entry.
	 */
	public final Map<String, Integer> top = new ConcurrentHashMap<String, Integer>(); //Top players
	/**
	 * Floor blocks that are vanishing or waiting to regenerate; only the keys matter, and a
	 * present key stops the block from scoring again.
	 */
	public final HashMap<Block, ArrayList<Block>> regenB = new HashMap<Block, ArrayList<Block>>(); //Block regen
	
	public void onEnable() {
		
      
		logger.info("[Runner] Runner has been enabled");
			   
     
		// Each default is written only when its key is missing, so values an admin has edited
		// survive a restart.
		if(!getConfig().contains("death_block")){
			this.getConfig().set("death_block", 121);
		}
		
		if(!getConfig().contains("regen_delay")){
			this.getConfig().set("regen_delay", 20);
		}
		
		if(!getConfig().contains("allow_jumping")){
			this.getConfig().set("allow_jumping", true);
		}
		
		if(!getConfig().contains("enabled")){
			this.getConfig().set("enabled", true);
		}
		
		if(!getConfig().contains("floor_block")){
			this.getConfig().set("floor_block", 80);
		}
				
		// Saving and then reloading puts the filled-in defaults on disk before anything reads them
		// back.
		saveConfig();
        reloadConfig();
	
        
        PluginManager pm = getServer().getPluginManager();
        // Registering this object as a listener activates every @EventHandler method in the class.
        pm.registerEvents(this, this);
       
        //restore signs
        for(int i = 1; getConfig().contains("sign" + Integer.toString(i)); i++){
			
        	// Signs are stored as sign1, sign2 and so on, and the loop stops at the first missing
        	// index. For example, if only sign1 and sign3 exist, only sign1 is restored, so
        	// onDisable rewrites the numbering from 1 with no gaps.
        	World world = getServer().getWorld(getConfig().getString("sign" + Integer.toString(i) + ".world"));
			Location loc = new Location(world,
			getConfig().getDouble("sign" + Integer.toString(i) + ".x"),
			getConfig().getDouble("sign" + Integer.toString(i) + ".y"),
			getConfig().getDouble("sign" + Integer.toString(i) + ".z"));
	
			String value = getConfig().getString("sign" + Integer.toString(i) + ".value");
					
			signData.put(loc, value);	
		}
        
        //Restore player records
        for(int i = 1; getConfig().contains("player" + i); i++){
        	  // Only records of players online at enable time move into scoreRec. removeRecord
        	  // moves the last record into slot i, so i-- makes the loop check slot i again. For
        	  // example, with player1 to player3 stored and player1 online, slot 1 then holds the
        	  // former player3 and is tested next.
        	  if(getServer().getPlayer(getConfig().getString("player" + i)) != null){
        	scoreRec.put(getServer().getPlayer(getConfig().getString("player" + i)), getConfig().getInt("score" + i));
        	removeRecord(i);
        	i--;
        	  }
        }
        
        // Leaderboard entries are read in order until the first missing topPlayerN.
        for(int i = 1; getConfig().contains("topPlayer" + i); i++){
        	String name = getConfig().getString("topPlayer" + i);
        	top.put(name, getConfig().getInt("topScore" + i));
        }
	}
	
	 public void onDisable() {
		 logger.info("[Runner] Runner has been disabled");
		 
		 //Clear saved signs
		 for(int i = 1; this.getConfig().contains("sign" + Integer.toString(i)); i++){
			 // Every stored signN section is cleared first, so a sign broken during this session
			 // is not written back.
			 this.getConfig().set("sign" + Integer.toString(i), null);
		 }
		 
		 //Restore regenerating blocks
		 for(Block block : regenB.keySet()){
			 // Each block still listed in regenB, whether already air or about to become air, is
			 // set to snow block here.
			 block.setType(Material.SNOW_BLOCK);
		 }
		 
		
		//Save sign list to file
		int i = 0;
		// Numbering restarts at 1 and follows the map's iteration order, so a sign's index may
		// differ between restarts.
		for(Location loc: signData.keySet()){
			i++;
			this.getConfig().set("sign" + Integer.toString(i) + ".x", loc.getX());
			this.getConfig().set("sign" + Integer.toString(i) + ".y", loc.getY());
			this.getConfig().set("sign" + Integer.toString(i) + ".z", loc.getZ());
			this.getConfig().set("sign" + Integer.toString(i) + ".world", loc.getWorld().getName());
			this.getConfig().set("sign" + Integer.toString(i) + ".value", signData.get(loc));
		}
		
		
		for(Player player : inRunner.keySet()){
			try{
				// Unboxing a missing current or record score throws NullPointerException. The
				// catch then skips only that player's end-of-run message.
				if(scoreCur.get(player) > scoreRec.get(player)){
					player.sendMessage("[Runner] " + ChatColor.GOLD + "You beat your previus record of " 
				+ scoreRec.get(player) + " with your new record of " + scoreCur.get(player) + "!");
					// scoreRec is updated before lB is called because lB reads the new record from
					// it.
					scoreRec.replace(player, scoreCur.get(player));
					scoreCur.remove(player);
					lB(player);
				}
				else{
					player.sendMessage("[Runner] " + ChatColor.YELLOW + "You ended with a score of " + scoreCur.get(player) + "!");
					scoreCur.remove(player);
				}
			}
			catch(NullPointerException e){
					
			}
		}
		
		 //Kick player out of runner
		 for(Player player : new ArrayList<Player>(inRunner.keySet())){
			 // The loop works on a copy of the key set so entries can be removed from inRunner
			 // inside it.
			 Location loc = startLoc.get(player);
			 inRunner.remove(player);
			 player.teleport(loc);
			 startLoc.remove(player);
			 player.sendMessage("[Runner] " + ChatColor.GREEN + "Runner was reloaded and you were automatically kicked out, click on a join sign to rejoin the game!");
		 }
		
	    // Clears topPlayerN and topScoreN for as many indices as top has entries, then saves
	    // before the entries are rewritten from 1.
	    i = 1;
		for(String name : top.keySet()){
			this.getConfig().set("topPlayer" + i, null);
			this.getConfig().set("topScore" + i, null);
			i++;
		}
		
		 saveConfig();
		
		 i = 1;
		 for(String name : top.keySet()){
			 this.getConfig().set("topPlayer" + i, name);
			 this.getConfig().set("topScore" + i, top.get(name));
			 i++;
		 }
		 
		 saveConfig(); //Save yml file
		 
		 //Save player records after those of players who did not join
		 i = 1;
		 // Records of players who were not online are still in the config, so new entries start
		 // after the last stored index. For example, with player1 and player2 stored, the first
		 // online record goes to player3.
		 while(getConfig().contains("player" + i)){
			 i++;
		 }
		 // Records of online players were taken out of the config when loaded, so each is written
		 // exactly once here.
		 for(Player player : scoreRec.keySet()){
			 getConfig().set("player" + i, player.getName());
			 getConfig().set("score" + i, scoreRec.get(player));
			 i++;
		 }

		 saveConfig();
}
	 
	 @EventHandler
	  public void onPlayerJoin(PlayerJoinEvent event) {
		   
		 Player player = event.getPlayer();
		   
		 //Keep the record of a player who left and joined again
		 for(Player old : new ArrayList<Player>(scoreRec.keySet())){
			 if(old.getName().equals(player.getName())){
				 scoreRec.put(player, scoreRec.remove(old));
			 }
		 }
		   
		 int i = 1;
		 // Any stored record with this name is loaded and removed, using the same compaction and
		 // i-- recheck as onEnable.
		 for(i = 1; getConfig().contains("player" + i); i++){
			 if(getConfig().getString("player" + i).equals(player.getName())){
				 scoreRec.put(player, getConfig().getInt("score" + i));
				 removeRecord(i);
				 i--;
			 }
		 }
	  }
	 
	 //Remove stored record i, moving the last one into its place so the numbers stay unbroken
	 public void removeRecord(int i){
		 // Finds the highest unbroken index. With records 1 to 4 and i = 2, slot 2 takes record 4
		 // and slot 4 is cleared; when i is the last index, the slot copies itself and is then
		 // cleared.
		 int last = i;
		 while(getConfig().contains("player" + (last + 1))){
			 last++;
		 }
		 getConfig().set("player" + i, getConfig().getString("player" + last));
		 getConfig().set("score" + i, getConfig().getInt("score" + last));
		 getConfig().set("player" + last, null);
		 getConfig().set("score" + last, null);
	 }
	 

	  @EventHandler
	  public void onPlayerMove(PlayerMoveEvent event) throws InterruptedException {
		  
	    Player player = event.getPlayer();
	    Location location = player.getLocation();
	    
	    if(inRunner.containsKey(player)){
	    	
	    	// Lowering y by one selects the block directly under the player's feet.
	    	location.setY(location.getY()-1);
	    	final Block block = location.getBlock();
	    	
	    	// The floor block is configured as a numeric material ID, and only that material
	    	// scores.
	    	if(block.getType() == Material.getMaterial(getConfig().getInt("floor_block"))){
	    		// regen_delay is in seconds and Bukkit schedules in ticks (20 per second), so the
	    		// default of 20 gives 400 ticks.
	    		int i = getConfig().getInt("regen_delay")*20;
	    		

	                //Default score if none dedtected
	               if(!scoreCur.containsKey(player)){
	            	   scoreCur.put(player, 0); 
	               }
	               
	               // Move events fire many times while a player stands on one block; the regenB
	               // check lets each block score and schedule only once per cycle.
	               if(!regenB.containsKey(block)){
	               regenB.put(block, null); 
	               
	               scoreCur.replace(player, scoreCur.get(player) + 1);
	               
	               // The block turns to air 10 ticks (half a second) later, which gives the player
	               // time to step off.
	               new BukkitRunnable() {
	            	    @Override
	            	    public void run() {
	            	        block.setType(Material.AIR);
	            	    }
	            	}.runTaskLater(Runner.this, 10);
	               
	      	    	// After i ticks the floor block is put back and leaves regenB, so it can score
	      	    	// again.
	      	    	new BukkitRunnable() {
	      	    	    @Override
	      	    	    public void run() {
	      	    	    	block.setType(Material.getMaterial(getConfig().getInt("floor_block")));
	      	    	    	regenB.remove(block);
	      	    	    }
	      	    	}.runTaskLater(Runner.this, i);
	               }
	       }

	    }    	     	
	  }
	  
		  
	  
	  @EventHandler
	  public void onPlayerRespawn(PlayerRespawnEvent event) {
		  Player player = event.getPlayer();
		  
		 // Respawning ends participation in the move handlers, and jump tracking starts fresh next
		 // time.
		 if(inRunner.containsKey(player)){
			inRunner.remove(player);
		 }
		  
		 if(jumpDet.containsKey(player)){
			 jumpDet.remove(player);  
		 }
	  }
	  
	  @EventHandler
	  public void onPlayerLose(PlayerMoveEvent event) {
		  // This second move handler runs for every move, including those of players who are not
		  // in the game.
		  Player player = event.getPlayer();
		  Location loc = player.getLocation();
		  loc.setY(loc.getY()-1);
		  World world = loc.getWorld();
		  Block block = world.getBlockAt(loc);
		  Material mat = block.getType();
		  
		  // The death block is read as a numeric material ID from the config, with a default of
		  // 121.
		  if(inRunner.containsKey(player) && mat == Material.getMaterial(getConfig().getInt("death_block"))){
			  // The player returns to the arena spawn set by setspawn and stays in inRunner, so a
			  // new run starts from there.
			  Location teleport = new Location(getServer().getWorld(getConfig().getString("world")), getConfig().getDouble("x"), getConfig().getDouble("y"), getConfig().getDouble("z"));
			  player.teleport(teleport);
			  
			  try{
				  // Only a strictly higher score counts as a new record; for example, record 12
				  // and run 15 make the record 15. If the player hits the death block again before
				  // stepping on a floor block, scoreCur has no entry, and the NullPointerException
				  // is caught with no message.
				  if(scoreCur.get(player) > scoreRec.get(player)){
					  player.sendMessage("[Runner] " + ChatColor.GOLD + "You beat your previus record of " 
								+ scoreRec.get(player) + " with your new record of " + scoreCur.get(player) + "!");
					  scoreRec.replace(player, scoreCur.get(player));
					  scoreCur.remove(player);
					  lB(player);
				  }
				  else{
					  player.sendMessage("[Runner] " + ChatColor.YELLOW + "You ended with a score of " + scoreCur.get(player) + "!");
					  scoreCur.remove(player);
				  }
			  }
			  catch(NullPointerException e){
					
			  }
			
		  }
	  }
	  
	  
	  public void lB(Player player){
		  HashMap<Integer, String> counter = new HashMap<Integer, String>();
		  
		  // A player already on the board has their score overwritten with the new record and gets
		  // no message.
		  if(top.containsKey(player.getName())){
			  top.replace(player.getName(), scoreRec.get(player));
			  return;
		  }
		  
		  if(top.size() < 5){
			  top.put(player.getName(), scoreRec.get(player));
			  player.sendMessage("[Runner] " + ChatColor.GOLD + "You made it on the leaderboards!");	  
		  }
		  
		  else{
			  int tracker = 0;
			  int counta = 1;
			  
			  // The minimum search starts from 1000000000 as an upper bound. Because of the <=,
			  // the last entry in iteration order wins among tied lowest scores. counter maps each
			  // position back to its name, so tracker can be turned into the name to drop.
			  int i = 1000000000;
			  
			  for(String name: top.keySet()){
				  counter.put(counta, name);
				  if(top.get(name) <= i){
					  i = top.get(name);
					  tracker = counta;
				  }
				  counta++;			  
			  }
			       
			  // Tying the lowest score is enough: with a lowest of 3 and a new record of 3, the
			  // old entry is replaced.
			  if(scoreRec.get(player) >= i){
				  top.remove(counter.get(tracker));
				  top.put(player.getName(), scoreRec.get(player));
				  player.sendMessage("[Runner] " + ChatColor.GOLD + "You made it on the leaderboards!");
			  }
			  
		  }
	  }
	  
	  
	  @EventHandler
	    public void onSignPlace(SignChangeEvent sign) {
	    	  
			Player player = sign.getPlayer();

			
	        // Only ops create signs; a non-op's "[Runner]" sign is cancelled, and an op's sign
	        // with any other first line is left alone.
	        if (player.isOp() == true) {
	        	
	            if (sign.getLine(0).equalsIgnoreCase("[Runner]")) {
	                
	               sign.setLine(0, "[Runner]");
	               Location l = sign.getBlock().getLocation();
	               
	                if (sign.getLine(1).toLowerCase().contains("join")) {
	                		sign.setLine(1, "[Join]");
	             		signData.put(l, "join");
	             		player.sendMessage("[Runner] Runner join sign succesfully created!");
	                }
	                
	                else if (sign.getLine(1).toLowerCase().contains("exit")) {
	                		sign.setLine(1, "[Exit]");
	                		signData.put(l, "exit");
	                		player.sendMessage("[Runner] Runner exit sign succesfully created!");
	                }

	                else {
	                	// The sign keeps its typed text and gets no signData entry, so clicking it
	                	// does nothing.
	                	player.sendMessage("[Runner]" + "  " + ChatColor.DARK_RED + "Could not create runner sign not enough info");
	                	
	                }

	            }

	        } 
	        
	        else if (sign.getLine(0).equalsIgnoreCase("[Runner]")) {
	        	player.sendMessage("[Runner]" + " " + ChatColor.DARK_RED + "Only Ops can create runner signs!"); 
	        	sign.setCancelled(true);
	        }
	    	  
	      }
	      

	    @EventHandler
	    public void onPlayerInteractBlock(PlayerInteractEvent clicked){
	    	
	    	Block block = clicked.getClickedBlock();
	    	Action action = clicked.getAction();
	    	
    		// The clicked block can be null, for example when clicking air, so such events stop
    		// here.
    		if(block == null){
    			return;
    		}
	    		
	    	Location bl = block.getLocation();
	    	int material = block.getType().getId();
	    	Player player = clicked.getPlayer();
	    	  
	    	 if(action == Action.RIGHT_CLICK_BLOCK) {
		    	
		    	// Only blocks whose numeric type ID is 63, 68 or 323 are treated as signs.
		    	if(material == 63 || material == 68 || material == 323){ 
	
		    		// The location must equal one stored when a sign was placed or restored from
		    		// the config.
		    		if(signData.containsKey(bl)){
		    			String line = signData.get(bl);
		    			
		    			// A spawn stored with x 21 and y -1 is treated as not set up and blocks
		    			// both sign kinds.
		    			if((getConfig().getInt("x") == 21) && (getConfig().getInt("y") == -1)){
		    				player.sendMessage("[Runner] " + ChatColor.DARK_RED + "Runner has not been set up properly!");
		    				return;
		    			}
		    		
		    			if(line.equals("join")){
					   
		    				if(inRunner.containsKey(player)){
		    					player.sendMessage("[Runner] " + "You are already in runner!");
		    				}
					    
		    				else if(getConfig().getBoolean("enabled") == true){
		    					// The start location is stored before teleporting, so exiting
		    					// returns the player to where they clicked.
		    					inRunner.put(player, null);
		    					player.sendMessage("[Runner] " + "You have succesfully joined runner!");
		    					startLoc.put(player, player.getLocation());
		    					Double xLoc = getConfig().getDouble("x");
		    					Double yLoc = getConfig().getDouble("y");
		    					Double zLoc = getConfig().getDouble("z");
		    					// The target starts from the player's own location, so only world
		    					// and coordinates change and their facing is kept.
		    					Location telelocation = player.getLocation();
		    					World teleworld = getServer().getWorld(getConfig().getString("world")); 
		    				
		    					telelocation.setWorld(teleworld);
		    					telelocation.setX(xLoc);
		    					telelocation.setY(yLoc);
		    					telelocation.setZ(zLoc);
		    					player.teleport(telelocation);
		    					// The run score resets on every join; the record is set to 0 only
		    					// when missing, so an existing best is kept.
		    					scoreCur.put(player, 0);
		    					
		    					if(!scoreRec.containsKey(player)){
		    						scoreRec.put(player, 0);
		    					}
		    					
		    				}
					    
		    				else {
		    					player.sendMessage(ChatColor.DARK_RED + "Runner is currently disabled!");
		    				}    
		    			}
					
		    			else if(line.equals("exit")){
		    				if(inRunner.containsKey(player)){
		    					player.sendMessage("[Runner] " + "You have succesfully exited runner");
		    					inRunner.remove(player);
		    					player.teleport(startLoc.get(player));
		    					startLoc.remove(player);
		    				}
		    				else{
		    					player.sendMessage("[Runner] " + "You are not currently in runner");
		    				}
		    			}

		    		}	    		
		    	}
	    	 }
	    }
	    
	
	    @EventHandler
	    public void onBlockBreak(BlockBreakEvent event){
	          Block block = event.getBlock();
	          Player player = event.getPlayer();
	          Location location = block.getLocation();
	        // Sign blocks with a registration can only be broken by ops, and an op's break also
	        // drops the registration.
	        if (block.getType() == Material.SIGN || block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN){	      	          	
	          if(signData.containsKey(location)){
	        	  if(player.isOp()){
	        		  signData.remove(location);
		        	  player.sendMessage("[Runner] " + ChatColor.BLUE + "Runner sign succesfully removed!");  
		          }
	        	  else{
	        		  player.sendMessage("[Runner] " + ChatColor.DARK_RED + "Only Ops can remove runner signs!");
	        		  event.setCancelled(true);
	        	  }
	        }
	          
	          else{
	        	 return;  
	          }
	        }
	        
	        else if(block.getType() == Material.SNOW_BLOCK && inRunner.containsKey(player) && !player.isOp()){
	        	event.setCancelled(true);
	        }
	    }
	   
	    
	
	    @EventHandler
	    public void onPlayerDisconnect(PlayerQuitEvent event){
	      Player player = event.getPlayer();
	      // The player is sent back to where they joined. Their record stays under the old Player
	      // object, and onPlayerJoin moves it onto the new object by name.
	      if(inRunner.containsKey(player)){  	  
	    	  player.teleport(startLoc.get(player));
	    	  inRunner.remove(player);
	    	  startLoc.remove(player);
	      }
	    }   
	    
	    
	    @EventHandler
	    public void onPlayerJump(PlayerMoveEvent event) {
	    	Player player = event.getPlayer();
	    	
	    	  if(inRunner.containsKey(player)){
	    	Location loc = player.getLocation();
	    	World world = loc.getWorld();
	    	loc.setY(loc.getY()-1);
	    	final Block block = world.getBlockAt(loc);
	    	Material type = block.getType();
	    	  		   
	    		// Jumping is checked only on snow blocks. The first move stores the y of the block
	    		// below; later, any move where that y differs is cancelled and the stored value
	    		// updated. For example, standing on y 63 and jumping to 63.4 below the feet
	    		// cancels the move and stores 63.4.
	    		if(type == Material.SNOW_BLOCK && getConfig().getBoolean("allow_jumping") == false){
	    			if(jumpDet.containsKey(player)){	    		
	   	    			 Double y = jumpDet.get(player);
	   	    			 if(loc.getY() != y){ 
	   	    				jumpDet.replace(player, loc.getY());
	    					event.setCancelled(true);
	   	    			 }
	   	    		 }
	   	    		 
		    		else{
		    			jumpDet.put(player, loc.getY());
		    		}
		    	}
	    	 
	    	  }
	    }
	
	
	    //Enable and disable runner
	    public void runnerDisable(){
	    	// Turning enabled off makes join signs refuse new players; everyone in the game is
	    	// then sent back, using a copy of the key set so removal inside the loop works.
	    	getConfig().set("enabled", false);
	    	saveConfig();
	    	reloadConfig();
	    	
			 for(Player player : new ArrayList<Player>(inRunner.keySet())){
				 inRunner.remove(player);
		    	  player.teleport(startLoc.get(player));
		    	  startLoc.remove(player);
			 }
	    	
	    }
	    
	    
	    public void runnerEnable(){
			 // Only the flag changes; players must click a join sign again.
			 getConfig().set("enabled", true);
			 saveConfig();
			 reloadConfig();
		    }
	   
	    
	    //Set regen delay
		 public boolean regenDelay(Player player, String[] args){
	        	
	        	// Handles only setRD or setregendelay, for ops with a value; the value is stored
	        	// in seconds.
	        	if(args[0].equalsIgnoreCase("setRD") || args[0].equalsIgnoreCase("setregendelay")){
	        		if(player.isOp()){
	        			if(args.length > 1){   				
	        				try {
	        					int num = Integer.parseInt(args[1]);
	        					getConfig().set("regen_delay", num);
	        					saveConfig();
	        					reloadConfig();
	        					player.sendMessage("[Runner] " + ChatColor.BLUE + "The regen delay has been succesfully set!");
	        					return true;
	        				}
	        				catch(NumberFormatException n){
	        					player.sendMessage("[Runner] " + ChatColor.DARK_RED + "Your material ID must be an integer!");
	        					return false;
	        				}
	        			}
	        		}
	        	
	        		else{
	        			player.sendMessage("[Runner] " + ChatColor.DARK_RED + "Only Ops can change game settings!");
	        		}
	        	}
						return false;
	        }
	 
	 
	 public boolean allowJump(Player player, String[] args){
     	
     	// Accepts only "true" or "false" in any case; any other value is reported and nothing
     	// changes.
     	if((args[0].equalsIgnoreCase("setAJ") || args[0].equalsIgnoreCase("setallowjump")) && player.isOp()){
     			if(args[1] != null){ 
     				if(args[1].equalsIgnoreCase("true")){
     					getConfig().set("allow_jumping", true);
     					saveConfig();
     					reloadConfig();
     					player.sendMessage("[Runner] " + ChatColor.BLUE + "Allow jumping succesfully set to true!");
     					return true;
     				}
     				else if(args[1].equalsIgnoreCase("false")){
     					getConfig().set("allow_jumping", false);
     					saveConfig();
     					reloadConfig(); 
     					player.sendMessage("[Runner] " + ChatColor.BLUE + "Allow jumping succesfully set to false!");
     					return true;
     				}
     				else{
     					player.sendMessage("[Runner] " + ChatColor.DARK_RED + "You must set allow jump to either true or false!");
     					return false;
     				}
     			}

     			player.sendMessage("[Runner] " + ChatColor.DARK_RED + "Only Ops can change game settings!");
     	}
			return false;
     }
	 
	 
	 //Get highscore of player 
	 public boolean highscore(Player player, String[] args){
		 // Prints the player's stored record from scoreRec.
		 if(args[0].equalsIgnoreCase("hs") || args[0].equalsIgnoreCase("highscore")){
			 player.sendMessage("[Runner] " + ChatColor.GOLD + "You have a highscore of " + scoreRec.get(player) + "!");
			 return true;
		 }
		 
		 else{
			 return false;
		 }
	 }
	 
	 

	 public boolean setDeathBlock(Player player, String[] args){
     	
     	if(args[0].equalsIgnoreCase("setDB") || args[0].equalsIgnoreCase("setdeathblock")){
     		if(player.isOp()){
     			try {
     				int id = Integer.parseInt(args[1]);
     				// IDs up to 431 are accepted and stored as the numeric death block.
     				if(id <= 431){
     					getConfig().set("death_block", id);
     					saveConfig();
     					reloadConfig();     					
     					player.sendMessage("[Runner] " + ChatColor.BLUE + "The death block has been succesfully set to material ID " + Integer.toString(id) + "!");
     					return true;
     				}
     				else{
     					player.sendMessage("[Runner]" + ChatColor.DARK_RED + id + " is not a valid ID!");
     					return false;
     				}
     			}
     			catch(NumberFormatException n){
     				player.sendMessage("[Runner] " + ChatColor.DARK_RED + "Your material ID must be an integer!");
     				return false;
     			}
     		}
     		else{
     			player.sendMessage("[Runner] " + ChatColor.DARK_RED + "Only Ops can change game settings!");
     		}
     	}
			return false;
     }  
	 
	 
	 public boolean enableDisableManager(Player player, String[] args){
		 
		 // Runs only for ops, through runnerDisable or runnerEnable.
		 if(player.isOp()){
			if(args[0].equalsIgnoreCase("disable")){
				 runnerDisable();
				 player.sendMessage("Runner has been succesfully disabled!");
				 return true;
			}
			
			else if(args[0].equalsIgnoreCase("enable")){
				 runnerEnable();
				 player.sendMessage("Runner has been succesfully enabled!");
				 return true;
			}
			
		 }
		 
		 return false;
	 }
	 
	 
	 public boolean setFloorBlock(Player player, String[] args){
	     if (args[0].equalsIgnoreCase("setFB") || args[0].equalsIgnoreCase("setfloorblock")) {
	         // Argument count is checked before op status, so a missing value gets its own
	         // message.
	         if (args.length > 1) {
	             if (player.isOp()) {
	                 try {
	                     int i = Integer.parseInt(args[1]);
	                     getConfig().set("floor_block", i );
	                     saveConfig();
	                     reloadConfig();
	                     player.sendMessage("[Runner] " + ChatColor.BLUE + "The floor block has been succesfully set to material ID " + i + "!");
	                     return true;
	                 } 
	                 catch (NumberFormatException e) {
	                     player.sendMessage("[Runner] " + ChatColor.DARK_RED + "Invalid material ID!");
	                     return false;
	                 } 
	                 catch (ArrayIndexOutOfBoundsException e) {
	                     player.sendMessage("[Runner] " + ChatColor.DARK_RED + "Invalid number of arguments!");
	                     return false;
	                 }
	             }
	             player.sendMessage("[Runner] " + ChatColor.DARK_RED + "Only Ops can cchange game settings!");
	             return false;
	         }
	         player.sendMessage("[Runner] " + ChatColor.DARK_RED + "Invalid number of arguments!");
	         return false;
	     }
		 return false;
	 }
	 
	 public boolean leaderBoard(Player player, String[] args){
	     HashMap<String, Integer> lb = new HashMap<String, Integer>();
	     HashMap<Integer, String> lb1 = new HashMap<Integer, String>();

		 if (args[0].equalsIgnoreCase("LB") || args[0].equalsIgnoreCase("leaderboard")) {
	    	 
	    	 // Each entry's rank is the number of entries that beat it: a higher score, or an
	    	 // equal score with an alphabetically smaller name. For example, with ann 10, bob 10
	    	 // and cy 12, cy is rank 0, ann rank 1 and bob rank 2.
	    	 for(String name : top.keySet()){
	    		 lb.put(name, 0); 
	    		 for(String cName : top.keySet()){ 
	    			 if(name != cName){
	    				if(top.get(name) <  top.get(cName) || (top.get(name).equals(top.get(cName)) && name.compareTo(cName) > 0)){
	    					lb.replace(name, lb.get(name) + 1);
	    				}
	    			 }
	    		 }
	    	 }
	    	 
	    	 // Names are distinct keys, so ranks never collide and lb1 maps each rank to exactly
	    	 // one name.
	    	 for(String name : lb.keySet()){
	    		 lb1.put(lb.get(name), name);
	    	 }
	    	 
	    	 if(lb1.isEmpty()){
	    		 player.sendMessage("[Runner]" + " " + ChatColor.DARK_RED + "Ther is no one on the leaderboard!");
	    		 return true;
	    	 }
	    	 
	    	 //Loop through and display the highscore for everyone
	    	 
			 for(Integer i : lb1.keySet()){
				 if(i == 0){
		    		 player.sendMessage(ChatColor.GOLD + "1st Place:  " + lb1.get(i) + "   " + top.get(lb1.get(i))); 
				 }
			 }
			 
			 for(Integer i : lb1.keySet()){
				 if(i == 1){
		    		 player.sendMessage(ChatColor.GOLD + "2nd Place:  " + lb1.get(i) + "   " + top.get(lb1.get(i))); 
				 }
			 }
			 
			 for(Integer i : lb1.keySet()){
				 if(i == 2){
		    		 player.sendMessage(ChatColor.GOLD + "3rd Place:  " + lb1.get(i) + "   " + top.get(lb1.get(i))); 
				 }
			 }
			 
			 for(Integer i : lb1.keySet()){
				 if(i == 3){
		    		 player.sendMessage(ChatColor.GOLD + "4th Place:  " + lb1.get(i) + "   " + top.get(lb1.get(i))); 
				 }
			 }
			 
			 for(Integer i : lb1.keySet()){
				 if(i == 4){
		    		 player.sendMessage(ChatColor.GOLD + "5th Place:  " + lb1.get(i) + "   " + top.get(lb1.get(i)));  
				 }
			 }
		 }
		return false;
	 }
	 
	 
	 
	 
	 
	
	 public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		 
		 String name = cmd.getName();
		 // The sender is cast straight to Player, and loc is taken for setspawn.
		 Player player = (Player)sender;
		 Location loc = player.getLocation();
		 
		 if (name.equalsIgnoreCase("runner") && args.length > 0) {
			 
			 //set spawn/reinitiate set up
			 if(args[0].equalsIgnoreCase("setspawn")){
				// The arena spawn is stored as x, y, z and world name; the join and death handlers
				// read these keys.
				if(player.isOp()){
					getConfig().set("x", loc.getX());
					getConfig().set("y", loc.getY());
					getConfig().set("z", loc.getZ());
					getConfig().set("world", loc.getWorld().getName());
					this.saveConfig();
					player.sendMessage("[Runner] " + ChatColor.BLUE + "Arena spawnpoint has been reset succesfully!");
					return true;
					
				}
				
				else{
					player.sendMessage("[Runner] " + ChatColor.DARK_RED + "Only Ops may use this command!");	
				}
			}
			// Every handler gets the same args and checks args[0] itself, so at most one of them
			// acts on a given subcommand.
			enableDisableManager(player, args);
		 	regenDelay(player, args);
		 	allowJump(player, args);
		 	setDeathBlock(player, args);
		 	setFloorBlock(player, args);
		 	highscore(player, args);
		 	leaderBoard(player, args);
		 }
		return false;
	 }

}
