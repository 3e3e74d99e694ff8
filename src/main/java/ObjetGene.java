/**
 * Abstract base whose subclasses each supply an Asso through getAsso.
 */
abstract class ObjetGene
{
	abstract Asso getAsso();
}
