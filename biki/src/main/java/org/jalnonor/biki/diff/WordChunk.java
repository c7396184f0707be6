/*
 * Holds one word-level diff result: its type plus the character pieces beneath it, exposed through
 * DiffChunk. The list constructor copies its input. The string constructors wrap the whole word in
 * one UNCHANGED character chunk inside a fixed-size list, so that list cannot grow or shrink. The
 * word's own type carries the change.
 */
package org.jalnonor.biki.diff;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WordChunk implements DiffChunk,Serializable
{
	private static final long serialVersionUID = -8616764247588008979L;
	private final DiffType type;
	private final List<CharacterChunk> characterChunks;


	public WordChunk( DiffType type, List<CharacterChunk> characterChunks )
	{
		this.type = type;
		this.characterChunks = new ArrayList<CharacterChunk>(characterChunks);
	}
	
	public WordChunk(String word)
	{
		this.type = DiffType.UNCHANGED;
		this.characterChunks = Arrays.asList(new CharacterChunk(DiffType.UNCHANGED,word));
	}

	public WordChunk(DiffType type, String word)
	{
		this.type = type;
		this.characterChunks = Arrays.asList(new CharacterChunk(DiffType.UNCHANGED,word));
	}

	@Override
	public DiffType getType()
	{
		return type;
	}
	
	public boolean isChangedChunk(){
		return (type == DiffType.CHANGED_WORDS);
		
	}

	@Override
	public List<CharacterChunk> getChildren()
	{
		return characterChunks;
	}
	@Override
	public String toString()
	{
		return ""+type+" : "+characterChunks;
	}

}
